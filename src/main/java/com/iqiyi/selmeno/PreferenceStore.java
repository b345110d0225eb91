package com.iqiyi.selmeno;

import android.content.Context;

/**
 * Long values kept in one private preferences file of the app, through SharedPrefs.
 */
public final class PreferenceStore {

    private static final String NAME = "preference_store";

    private static volatile PreferenceStore instance;

    private final Context context;

    private PreferenceStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(context);
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 for a key never stored.
     */
    public long getLong(String key) {
        return SharedPrefs.get(context, key, 0L, NAME);
    }

    public void putLong(String key, long value) {
        SharedPrefs.put(context, key, value, NAME);
    }
}
