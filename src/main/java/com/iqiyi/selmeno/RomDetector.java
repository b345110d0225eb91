package com.iqiyi.selmeno;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * Tells the vendor ROMs apart whose status bars need their own handling (Flyme, MIUI, EMUI).
 */
public class RomDetector {

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.ROOT).contains("flyme");
    }

    static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    /** MIUI V6 and later take the dark-mode extra flag through Window.setExtraFlags. */
    public static boolean isMiuiExtraFlagSupported() {
        return isMiui() && getMiuiVersion() >= 6;
    }

    /** MIUI V9 and later on Android 6 honour the standard light status bar flag. */
    static boolean isMiuiNativeLightStatusBar() {
        return isMiui() && getMiuiVersion() >= 9 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /** EMUI draws its own status bar background, so the translucent helper handles it. */
    static boolean useTranslucentStatusBar() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    /** EMUI 3 ignores a transparent status bar colour; only the translucent flag works there. */
    public static boolean isTranslucentFlagOnly() {
        return getSystemProperty("ro.build.version.emui").startsWith("EmotionUI_3");
    }

    /** "V10" gives 10; anything unreadable gives 0. */
    public static int getMiuiVersion() {
        String name = getSystemProperty("ro.miui.ui.version.name");
        try {
            return Integer.parseInt(name.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String getSystemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            String value = (String) get.invoke(null, key, "");
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }
}
