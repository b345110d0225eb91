/*
 * Owns the SQLiteOpenHelper for the recommendation database and forwards the provider's insert,
 * update, delete and query to it. Each call fetches the database from the helper again, and the
 * helper keeps it open once opened. A batch calls beginTransaction, setTransactionSuccessful and
 * endTransaction in that order on one thread.
 */
package com.iqiyi.selmeno;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iqiyi.video.download.recom.db.RecomContentProvider;

/**
 * recom.db behind RecomContentProvider: the provider's reads and writes, and one transaction at
 * a time for its batches.
 */
public class RecomDatabase {
    private final SQLiteOpenHelper helper;

    public RecomDatabase(ContentProvider provider, Context context) {
        helper = new SQLiteOpenHelper(context, RecomContentProvider.DB_NANE, null, RecomContentProvider.DATABASE_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Runs only when the database file is first created, and makes the recom table.
                db.execSQL(RecomTable.CREATE_SQL);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void init() {
        // Opens the database at once, so the table is created here rather than on the first read
        // or write.
        helper.getWritableDatabase();
    }

    public long insert(String table, ContentValues values) {
        // Returns the new row id, or -1 when the row can't be inserted.
        return helper.getWritableDatabase().insert(table, null, values);
    }

    public int update(String table, ContentValues values, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().update(table, values, selection, selectionArgs);
    }

    public int delete(String table, String selection, String[] selectionArgs) {
        return helper.getWritableDatabase().delete(table, selection, selectionArgs);
    }

    public Cursor query(String table, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The caller owns the returned Cursor and must close it. No grouping is applied.
        return helper.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
    }

    public void beginTransaction() {
        helper.getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        helper.getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        // Commits if setTransactionSuccessful was called since the begin; otherwise the batch is
        // rolled back.
        helper.getWritableDatabase().endTransaction();
    }
}
