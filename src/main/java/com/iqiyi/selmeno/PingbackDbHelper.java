/*
 * Wraps one SQLite database file that holds a pingback_storage table, with one open handle shared
 * by the insert, update, delete, query and close helpers. Callers get the process-wide instance,
 * call open to acquire a readable or writable handle, and then use the helpers. Each helper first
 * checks isOpen and returns a neutral value (-1, 0 or null) when no handle is open. Errors inside
 * the helpers are caught and logged, not rethrown.
 */
package com.iqiyi.selmeno;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

public class PingbackDbHelper extends SQLiteOpenHelper {

    private volatile static PingbackDbHelper instance = null;

    private SQLiteDatabase database;

    /**
     * The method is already synchronized, so the inner check under the class lock repeats that
     * guard. Only the Context from the first call is kept; later calls ignore theirs.
     */
    public synchronized static PingbackDbHelper getInstance(Context ctx) {
        if (null == instance) {
            synchronized (PingbackDbHelper.class) {
                if (null == instance) {
                    instance = new PingbackDbHelper(ctx);
                }
            }
        }
        return instance;
    }

    private PingbackDbHelper(Context context) {
        // Passes schema version 1. A higher version makes SQLiteOpenHelper call onUpgrade, which
        // leaves the table as it is. A lower one calls onDowngrade, which discards all stored
        // rows.
        super(context, "pingback.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS pingback_storage (_id INTEGER PRIMARY KEY,type INTEGER,target_timestamp INTEGER,object BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Recreate the table from scratch
        try {
            db.execSQL("DROP TABLE IF EXISTS pingback_storage");
        } catch (Exception e2) {
            PingbackLogger.debug("PingbackManager.SQLiteHelper", e2);
        }

        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS pingback_storage (_id INTEGER PRIMARY KEY,type INTEGER,target_timestamp INTEGER,object BLOB)");
        } catch (SQLException e) {
            PingbackLogger.debug("PingbackManager.SQLiteHelper", e);
        }
    }


    /**
     * On any failure the handle is cleared, so isOpen reports false and later helpers return their
     * neutral values instead of using an old handle.
     */
    public void open(boolean readonly) {
        try {
            this.database = readonly ? getReadableDatabase() : getWritableDatabase();
        } catch (Exception e) {
            PingbackLogger.debug("PingbackManager.SQLiteHelper", e);
            this.database = null;
        }
    }

    public boolean isOpen() {
        return this.database != null && this.database.isOpen();
    }

    public long insert(String table, ContentValues values) {
        if (!isOpen()) {
            return -1;
        }

        long id = -1;
        try {
            // CONFLICT_REPLACE replaces a row whose _id already exists instead of failing. The new
            // row id is returned, or -1 on error.
            id = database.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (Exception e) {
            PingbackLogger.debug("PingbackManager.SQLiteHelper", e);
        }


        return id;

    }

    public int update(String table, ContentValues values, String selection, String[] selectionArgs) {
        if (!isOpen()) {
            return 0;
        }

        // Also returns 0 when there is nothing to set, because SQLiteDatabase.update throws on
        // empty values.
        if (table == null || values == null || values.size() <= 0) {
            return 0;
        }
        int result = 0;
        try {
            result = database.update(table, values, selection, selectionArgs);
        } catch (Exception e) {
            PingbackLogger.debug("PingbackManager.SQLiteHelper", e);
        }
        return result;
    }

    public int delete(String table, String where, String[] whereArgs) {
        if (!isOpen()) {
            return 0;
        }

        if (table == null) {
            return 0;
        }
        int affected = 0;
        try {
            affected = database.delete(table, where, whereArgs);
        } catch (Exception e) {
            PingbackLogger.debug("PingbackManager.SQLiteHelper", e);
        }
        return affected;
    }

    @Nullable
    public Cursor query(String table,
                        String[] columns,
                        String selection,
                        String[] selectionArgs,
                        String orderBy,
                        String limit) {
        if (!isOpen()) {
            return null;
        }
        Cursor cursor = null;
        try {
            // The leading true requests DISTINCT rows. A null result means no open handle or a
            // failed query, and the caller must close any cursor it receives.
            cursor = database.query(true, table, columns, selection, selectionArgs, null, null, orderBy, limit);
        } catch (Exception e) {
            PingbackLogger.debug("PingbackManager.SQLiteHelper", e);
        }
        return cursor;
    }

    @Override
    public void close() {
        // Closes only the handle acquired by open, and does nothing if none is open.
        if (!isOpen()) {
            return;
        }

        try {
            database.close();
        } catch (Exception e) {
            PingbackLogger.debug("PingbackManager.SQLiteHelper", e);
        }
    }
}
