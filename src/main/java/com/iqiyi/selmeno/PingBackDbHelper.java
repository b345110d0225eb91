/*
 * Singleton SQLiteOpenHelper for the pingback database at version 1. When the database file is
 * first created, it runs PingBackDao's schema. onUpgrade is empty, so raising the version leaves
 * existing tables as they are.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库helper。
 * 单例模式。
 */
public class PingBackDbHelper extends SQLiteOpenHelper {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built helper.
     */
    static volatile PingBackDbHelper instance = null;

    /**
     * Lazily created from AppContextHolder's context, using double-checked locking on the volatile
     * field.
     */
    public static PingBackDbHelper getInstance() {
        if (instance == null) {
            synchronized (PingBackDbHelper.class) {
                if (instance == null) {
                    instance = new PingBackDbHelper(AppContextHolder.getAppContext());
                }
            }
        }
        return instance;
    }

    PingBackDbHelper(Context context) {
        // onCreate runs on the first readable or writable database request when the file does not
        // exist yet.
        super(context, "appfw_news.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createTables(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    void createTables(SQLiteDatabase db) {
        execSchema(db, new PingBackDao());
    }

    /**
     * Runs any TableSchema's statement; createTables is where further tables would be executed.
     */
    public void execSchema(SQLiteDatabase db, TableSchema st) {
        db.execSQL(st.getSchema());
    }
}
