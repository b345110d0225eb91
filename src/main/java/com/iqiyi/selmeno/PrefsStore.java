package com.iqiyi.selmeno;

import android.content.Context;

/**
 * String values kept through PrefsCache, by default in "default_sharePreference"; writes are
 * committed at once. The device-id code keeps its cached ids here.
 */
public final class PrefsStore {
    private static volatile PrefsStore instance;

    private final Context context;

    private PrefsStore(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static PrefsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore(context);
                }
            }
        }
        return instance;
    }

    /** The stored value, or "" when there is none. */
    public static String read(Context context, String key) {
        return getInstance(context).get(key, "", SharedPrefs.DEFAULT_NAME);
    }

    public static void write(Context context, String key, String value) {
        getInstance(context).put(key, value);
    }

    public void put(String key, String value) {
        PrefsCache.getInstance(context, SharedPrefs.DEFAULT_NAME).putString(key, value, true);
    }

    public String get(String key, String defValue, String spName) {
        return PrefsCache.getInstance(context, spName).getString(key, defValue);
    }
}
