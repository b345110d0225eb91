package com.iqiyi.selmeno;

import java.util.Locale;

/**
 * Hashes device facts before they leave the device (MD5, lower case unless asked otherwise).
 */
public final class HashUtils {

    private HashUtils() {
    }

    public static String hash(String value) {
        return hash(value, false);
    }

    public static String hash(String value, boolean upperCase) {
        String md5 = Md5Util.md5(value);
        return upperCase ? md5.toUpperCase(Locale.US) : md5;
    }
}
