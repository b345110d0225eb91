package com.iqiyi.selmeno;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * String checks and the MD5 digest used for device ids and request parameters.
 */
public final class Md5Util {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private Md5Util() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** Empty, or the text "null" in any case: a value that was never really set. */
    public static boolean isInvalid(String str) {
        return isEmpty(str) || "null".equalsIgnoreCase(str);
    }

    public static String orDefault(String str, String defaultValue) {
        return isEmpty(str) ? defaultValue : str;
    }

    public static int toInt(String str, int defaultValue) {
        if (isEmpty(str)) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** 32 lowercase hex digits of the MD5 of the UTF-8 text; "" for null. */
    public static String md5(String str) {
        if (str == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0xf];
                out[i * 2 + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
