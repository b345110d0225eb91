/*
 * Static helpers over Android SharedPreferences: each getter reads and each setter writes one key
 * in the private file named "PushSharePreference". Writes use commit(), which saves synchronously
 * and blocks the calling thread until the write finishes.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * PushPreferences with native SharedPreference supply
 */
public class PushPreferences {

    public static boolean getBoolean3(Context context, String key, boolean defaultValue) {
        return getSharedPrefs(context).getBoolean(key, defaultValue);
    }

    public static long getLong3(Context context, String key, long defaultValue) {
        return getSharedPrefs(context).getLong(key, defaultValue);
    }

    public static String getString4(Context context, String key, String defaultValue) {
        return getSharedPrefs(context).getString(key, defaultValue);
    }

    public static void putBoolean3(Context context, String key, boolean value) {
        // commit() writes to disk before returning; its boolean result is not checked here.
        getSharedPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static void putLong3(Context context, String key, long value) {
        getSharedPrefs(context).edit().putLong(key, value).commit();
    }

    public static void putString4(Context context, String key, String value) {
        getSharedPrefs(context).edit().putString(key, value).commit();
    }

    public static SharedPreferences getSharedPrefs(Context context) {
        return getSharedPrefs(context, "PushSharePreference");
    }

    /**
     * A null or empty spName falls back to the app's default preferences; any other name opens
     * that file in MODE_PRIVATE, so only this app can read it.
     */
    public static SharedPreferences getSharedPrefs(Context context, String spName) {
        SharedPreferences sp;
        if (TextUtils.isEmpty(spName)) {
            sp = PreferenceManager.getDefaultSharedPreferences(context);
        }else{
            sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
        return sp;
    }
}
