/*
 * Thin accessors over the SharedPreferences file named ImPushSharePreference; each get and put
 * goes through getPrefs. Writes use commit, which saves synchronously on the calling thread and
 * returns a success flag that these methods discard.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class PreferenceUtils {

    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        return getPrefs(context).getBoolean(key, defValue);
    }

    public static String getString2(Context context, String key, String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        getPrefs(context).edit().putBoolean(key, value).commit();
    }

    public static void putInt2(Context context, String key, int value) {
        getPrefs(context).edit().putInt(key, value).commit();
    }

    public static void putString2(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).commit();
    }

    public static SharedPreferences getPrefs(Context context) {
        return getPrefsByName(context, "ImPushSharePreference");
    }

    public static SharedPreferences getPrefsByName(Context context, String name) {
        if (TextUtils.isEmpty(name)) {
            return PreferenceManager.getDefaultSharedPreferences(context);
        }
        // Mode 4 is Context.MODE_MULTI_PROCESS; an empty name falls back to the default
        // preferences.
        return context.getSharedPreferences(name, 4);
    }
}
