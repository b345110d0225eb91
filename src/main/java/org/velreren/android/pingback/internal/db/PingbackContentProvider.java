/*
 * Exposes one pingback storage table through the ContentProvider interface. Query, insert, delete
 * and update are delegated to a PingbackDbHelper singleton opened in onCreate. The static init
 * must run before any URI can resolve. It builds the authority from the package name plus a fixed
 * suffix, registers the table path with the UriMatcher, and maps the match code to the table name.
 * Each operation looks up the table from its URI, and unmatched URIs give null or 0 instead of
 * throwing.
 */
package org.velreren.android.pingback.internal.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;

import com.iqiyi.selmeno.PingbackDbHelper;

public class PingbackContentProvider extends ContentProvider {

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    private static final String PINGBACK_AUTHORITY_RELEASE = ".pingback.provider";

    private static final String TAG_PINGBACK_TABLE = "pingback_storage";
    private static final int MATCH_PINGBACK = 0x1;

    public static String authority;

    private static final SparseArrayCompat<String> tableNames = new SparseArrayCompat<>(1);

    private PingbackDbHelper storage;

    /**
     * Gives null for an unmatched URI, because the matcher then returns NO_MATCH (-1), which has
     * no entry in tableNames.
     */
    private String getTableName(Uri uri) {
        return tableNames.get(uriMatcher.match(uri));
    }

    private static boolean initialized;

    public  static void init(Context context) {
        // The flag turns repeat calls into no-ops, so the authority and path are registered only
        // once per process.
        if (!initialized) {
            setAuthority(context.getPackageName() + PINGBACK_AUTHORITY_RELEASE);
            uriMatcher.addURI(authority, TAG_PINGBACK_TABLE, MATCH_PINGBACK);
            tableNames.put(MATCH_PINGBACK, TAG_PINGBACK_TABLE);
            initialized = true;
        }
    }

    private static void setAuthority(String authority) {
        PingbackContentProvider.authority = authority;
    }

    @Override
    public boolean onCreate() {
        // Without a context, no storage is opened and false is returned.
        if (getContext() == null) {
            return false;
        }

        storage = PingbackDbHelper.getInstance(getContext());
        storage.open(false);

        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        String tableName = getTableName(uri);
        if (tableName != null) {
            return storage.query(tableName, projection, selection, selectionArgs, sortOrder, null);
        }

        return null;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        String tableName = getTableName(uri);
        if (tableName != null) {
            final long id = storage.insert(tableName, values);
            return ContentUris.withAppendedId(uri, id);
        }

        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        String tableName = getTableName(uri);
        if (tableName != null) {
            return storage.delete(tableName, selection, selectionArgs);
        }

        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        String tableName = getTableName(uri);
        if (tableName != null) {
            return storage.update(tableName, values, selection, selectionArgs);
        }

        return 0;
    }
}
