/*
 * Small string and int helpers for the push code: treating null, empty or the text null as
 * missing, substituting defaults, and rendering -1 as unset.
 */
package com.iqiyi.selmeno;

import java.net.URLDecoder;
import java.text.DecimalFormat;

public class PushStringUtils {
    protected static final DecimalFormat decimalFormat = new DecimalFormat("#0.0");

    /**
     * Returns empty for any nullish input; otherwise the one-argument URLDecoder.decode turns %XX
     * escapes back into characters and + into a space, using the platform default charset.
     */
    public static String decodeUrl(String s) {
        if(isNullish(s)) {
            return "";
        }
        else {
            return URLDecoder.decode(s);
        }

    }

    public static boolean isNullish(String s) {
        boolean result = true;

        // Example: null, "", "null" and "NULL" are nullish; " null" is not, because its length is
        // 5.
        if((s == null || "".equals(s)) || "null".equals(s)) {
            result = true;
        }
        else if((4 == s.length()) && (s.toLowerCase().equals("null"))) {
            result = true;
        }
        else {
            result = false;
        }

        return result;
    }

    public static boolean isUnset(int i) {
        return intEquals(i, -1);
    }

    public static boolean isEmptyString(String s) {
        return s == null || "".equals(s);
    }

    /**
     * Only null and "" count as empty here; unlike isNullish, the text null is kept.
     */
    public static String defaultIfEmpty(String value, String defaultValue) {
        return isEmptyString(value) ? defaultValue : value;
    }

    /**
     * Example: intToStringOr(-1, "") gives "", and intToStringOr(0, "") gives "0".
     */
    public static String intToStringOr(int i, String defaultValue) {
        return isUnset(i) ? defaultValue : String.valueOf(i);
    }

    public static boolean intEquals(final int i1, final int i2) {
        return i1 == i2;
    }

    private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
};
