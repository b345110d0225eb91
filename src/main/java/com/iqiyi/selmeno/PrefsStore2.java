/*
 * Lazily created singleton over the "init_login_key" SharedPreferences, with one shared editor for
 * all writes. init must run with a non-null context before any get, put or commit, since both
 * fields stay null otherwise. Puts become visible to getters only after commit, which writes
 * synchronously.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore2 {

    static volatile PrefsStore2 instance;

    SharedPreferences sharedPrefs;
    SharedPreferences.Editor editor;
    Context context;


    PrefsStore2() {

    }

    public void init(Context context) {
        this.context = context;
        if (this.context == null) {
            return;
        }
        sharedPrefs = this.context.getSharedPreferences("init_login_key",
                Context.MODE_PRIVATE);
        // Calling init again creates a new editor, so puts not yet committed on the old editor are
        // not carried over.
        editor = sharedPrefs.edit();
    }


    /**
     * Double-checked locking on the volatile field creates at most one instance.
     */
    public static PrefsStore2 getInstance() {
        if (instance == null) {
            synchronized (PrefsStore2.class) {
                if (instance == null) {
                    instance = new PrefsStore2();
                }
            }
        }

        return instance;
    }


    public void putInt(String key, int value) {
        editor.putInt(key, value);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
    }

    public void commit() {
        editor.commit();
    }

    public int getInt(String key, int defValue) {
        return sharedPrefs.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return sharedPrefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sharedPrefs.getBoolean(key, defValue);
    }

    public long getLong(String key, long defVal) {
        return sharedPrefs.getLong(key, defVal);
    }
}
