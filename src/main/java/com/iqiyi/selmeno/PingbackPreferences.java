/*
 * Reads integers from the private "pb_preferences" SharedPreferences file, which is opened on
 * first use and cached in a static field.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

/**
 * Pingback preferences
 *
 */

public class PingbackPreferences {
    private static volatile SharedPreferences preferences;

    private static void initPreferences(@NonNull Context context) {
        if (preferences == null) {
            // The application context is used so the cached preferences do not hold an Activity or
            // other short-lived context.
            preferences = context.getApplicationContext().getSharedPreferences("pb_preferences", Context.MODE_PRIVATE);
        }
    }

    public static int getPreferenceInt(Context context, String key, int defaultValue) {
        // A null context returns the default without opening or touching the cache.
        if (context == null) {
            return defaultValue;
        }
        initPreferences(context);
        return preferences.getInt(key, defaultValue);
    }
}
