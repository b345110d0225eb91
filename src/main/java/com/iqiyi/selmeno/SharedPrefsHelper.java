/*
 * Static wrappers over Android shared preferences: each getter and putter fetches the default
 * preferences through getPreferences, then reads or writes one key. getNamedPreferences is the
 * single place that chooses between the default store and a private named file.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class SharedPrefsHelper {

    public static int getInt(Context context, String key, int defaultValue) {
        // Reading a key saved under a different type throws ClassCastException instead of
        // returning the default.
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        // commit writes to storage synchronously, so the call blocks until the value is saved.
        getPreferences(context).edit().putInt(key, value).commit();
    }

    public static void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).commit();
    }

    public static void putString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static void remove(Context context, String key) {
        getPreferences(context).edit().remove(key).commit();
    }

    public static SharedPreferences getPreferences(Context context) {
        // Null takes the empty-name branch, so this always returns the default store.
        return getNamedPreferences(context, null);
    }

    // An empty name selects the default shared preferences
    public static SharedPreferences getNamedPreferences(Context context, String name) {
        // TextUtils.isEmpty treats null and "" alike; any other name opens a private file of that
        // name.
        return TextUtils.isEmpty(name) ? PreferenceManager.getDefaultSharedPreferences(context)
                : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

}
