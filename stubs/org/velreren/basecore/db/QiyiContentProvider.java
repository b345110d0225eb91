// Stand-in for the host's basecore database provider (org.velreren.basecore.db), not served by any
// registry: one SQLite database behind a ContentProvider, where each table registers a TableProvider
// that creates and upgrades it and names the row an insert replaces.
package org.velreren.basecore.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.Map;

public class QiyiContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.iqiyi.selmeno.basecore.db";
    private static final Map<String, TableProvider> TABLES = new LinkedHashMap<>();
    private static DatabaseHelper helper;

    public interface TableProvider {
        boolean isEnabled();

        String getSelection(ContentValues contentValues);

        String[] getSelectionArgs(ContentValues contentValues);

        void onCreate(SQLiteDatabase db, DatabaseHelper.Callback callback);

        void onUpgrade(SQLiteDatabase db, int fromVersion, int toVersion, DatabaseHelper.Callback callback);
    }

    public static Uri createUri(String table) {
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }

    public static synchronized void register(Context context, String table, TableProvider provider) {
        TABLES.put(table, provider);
        if (helper != null) {
            helper.createIfMissing(helper.getWritableDatabase(), table, provider);
        }
    }

    private static synchronized DatabaseHelper helper(Context context) {
        if (helper == null) {
            helper = new DatabaseHelper(context.getApplicationContext());
        }
        return helper;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    private TableProvider table(Uri uri) {
        TableProvider provider = TABLES.get(uri.getLastPathSegment());
        if (provider == null || !provider.isEnabled()) {
            throw new IllegalArgumentException("no table for " + uri);
        }
        return provider;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        table(uri);
        return helper(getContext()).getReadableDatabase()
                .query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        TableProvider provider = table(uri);
        SQLiteDatabase db = helper(getContext()).getWritableDatabase();
        String name = uri.getLastPathSegment();
        String selection = provider.getSelection(values);
        if (selection != null && db.update(name, values, selection, provider.getSelectionArgs(values)) > 0) {
            Long id = values.getAsLong("id");
            return ContentUris.withAppendedId(uri, id == null ? 0 : id);
        }
        long id = db.insertWithOnConflict(name, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        table(uri);
        return helper(getContext()).getWritableDatabase().update(uri.getLastPathSegment(), values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        table(uri);
        return helper(getContext()).getWritableDatabase().delete(uri.getLastPathSegment(), selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {
        static final int VERSION = 1;

        /** Runs one statement for a table's create or upgrade step. */
        public static class Callback {
            public void execSQL(SQLiteDatabase db, String sql) {
                db.execSQL(sql);
            }
        }

        DatabaseHelper(Context context) {
            super(context, "qiyi_basecore.db", null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (Map.Entry<String, TableProvider> e : TABLES.entrySet()) {
                e.getValue().onCreate(db, new Callback());
            }
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            for (Map.Entry<String, TableProvider> e : TABLES.entrySet()) {
                createIfMissing(db, e.getKey(), e.getValue());
            }
        }

        void createIfMissing(SQLiteDatabase db, String table, TableProvider provider) {
            Cursor c = db.rawQuery("select 1 from sqlite_master where type='table' and name=?", new String[]{table});
            try {
                if (!c.moveToFirst()) {
                    provider.onCreate(db, new Callback());
                }
            } finally {
                c.close();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (TableProvider provider : TABLES.values()) {
                provider.onUpgrade(db, oldVersion, newVersion, new Callback());
            }
        }
    }
}
