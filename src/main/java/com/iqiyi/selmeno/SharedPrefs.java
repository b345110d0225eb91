/*
 * Reads and writes key-value pairs in private SharedPreferences files through two generic methods:
 * put picks the typed editor call from the value's runtime type, and get picks the typed getter
 * from the default's. Every typed shortcut passes DEFAULT_NAME, so only put, get and the
 * four-argument putBoolean can reach another file. A null file name also maps to DEFAULT_NAME
 * inside prefs.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's preference files; without a file name the values go to
 * "default_sharePreference". A stored value of another type than asked for gives the default.
 */
public final class SharedPrefs {
    static final String DEFAULT_NAME = "default_sharePreference";

    private SharedPrefs() {
    }

    private static SharedPreferences prefs(Context context, String spName) {
        // MODE_PRIVATE makes the file readable only by this app, and the same name always opens
        // the same file.
        return context.getSharedPreferences(spName == null ? DEFAULT_NAME : spName, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return get(context, key, defValue, DEFAULT_NAME);
    }

    public static void putString(Context context, String key, String value) {
        put(context, key, value, DEFAULT_NAME);
    }

    /**
     * Same effect as putString.
     */
    public static void save(Context context, String key, String value) {
        put(context, key, value, DEFAULT_NAME);
    }

    public static int getInt(Context context, String key, int defValue) {
        return get(context, key, defValue, DEFAULT_NAME);
    }

    public static long getLong(Context context, String key, long defValue) {
        return get(context, key, defValue, DEFAULT_NAME);
    }

    public static void putLong(Context context, String key, long value) {
        put(context, key, value, DEFAULT_NAME);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return get(context, key, defValue, DEFAULT_NAME);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value, DEFAULT_NAME);
    }

    public static void putBoolean(Context context, String key, boolean value, String spName) {
        put(context, key, value, spName);
    }

    /** Stores a String, Integer, Long or Boolean (null removes the key). */
    public static <T> void put(Context context, String key, T value, String spName) {
        SharedPreferences.Editor editor = prefs(context, spName).edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Any other type is stored as its text, e.g. a Float 1.5 becomes the String "1.5" and
            // has to be read back with a String default.
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // get right after this sees the new value.
        editor.apply();
    }

    /** Reads the value of the default's type; a null default reads a String. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Context context, String key, T defValue, String spName) {
        SharedPreferences sp = prefs(context, spName);
        try {
            if (defValue instanceof Integer) {
                // The stored value must have the exact type asked for: an int read through getLong
                // makes SharedPreferences throw ClassCastException, and the catch turns that into
                // the default.
                return (T) Integer.valueOf(sp.getInt(key, (Integer) defValue));
            } else if (defValue instanceof Long) {
                return (T) Long.valueOf(sp.getLong(key, (Long) defValue));
            } else if (defValue instanceof Boolean) {
                return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defValue));
            }
            // Reached for String and null defaults and for any other type; a Float default fails
            // the String cast and comes back unchanged through the catch.
            return (T) sp.getString(key, (String) defValue);
        } catch (ClassCastException e) {
            return defValue;
        }
    }
}
