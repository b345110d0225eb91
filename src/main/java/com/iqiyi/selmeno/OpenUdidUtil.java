package com.iqiyi.selmeno;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.security.SecureRandom;

/**
 * The OpenUDID: made once per install and kept in the app's preferences. It is the Android id when
 * the system has a usable one, else 16 random hex digits.
 */
public final class OpenUdidUtil {
    private static final String PREFS_NAME = "openudid_prefs";
    private static final String KEY = "openudid";
    /** the one id many early devices share */
    private static final String SHARED_ANDROID_ID = "9774d56d682e549c";

    private static volatile String openUdid;

    private OpenUdidUtil() {
    }

    public static boolean isInitialized() {
        return openUdid != null;
    }

    public static synchronized void init(Context context) {
        if (openUdid != null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY, null);
        if (id == null) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (id == null || id.length() < 15 || SHARED_ANDROID_ID.equals(id)) {
                id = Long.toHexString(new SecureRandom().nextLong());
            }
            prefs.edit().putString(KEY, id).apply();
        }
        openUdid = id;
    }

    /** null until init has run */
    public static String getOpenUdid() {
        return openUdid;
    }
}
