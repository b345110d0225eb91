/*
 * Static string helpers: URL encoding that turns null, empty or "null" text into an empty string,
 * lenient integer parsing with a default, array length checks, and joining an array or collection
 * into one string without separators.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Iterator;

public class StringUtils3 {
    protected static final DecimalFormat decimalFormat = new DecimalFormat("#0.0");
    private static final char[] hexDigits = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'A', 'B', 'C', 'D', 'E', 'F'
    };

    public static String encode(String value) {
        if (!isNullOrEmpty(value)) {
            // The one-argument URLEncoder.encode uses the platform default charset, unlike
            // encodeUtf8.
            return URLEncoder.encode(value);
        }
        return "";
    }

    // Also treats the literal text "null" (any case) as empty.
    public static boolean isNullOrEmpty(String value) {
        if (value == null || "".equals(value) || "null".equals(value)) {
            return true;
        }
        // The exact "null" is caught above; this catches other casings such as "NULL" or "Null".
        return (value.length() == 4 && value.toLowerCase().equals("null"));
    }

    public static int toInt(Object str, int defaultIntValue) {
        // A null argument becomes the text "null", which is not empty, so it falls through to
        // parseInt, throws, and yields the default; "12a" also yields the default.
        if (TextUtils.isEmpty(String.valueOf(str))) {
            return defaultIntValue;
        }
        try {
            return Integer.parseInt(String.valueOf(str));
        } catch (Exception e) {
            return defaultIntValue;
        }
    }

    public static boolean isEmpty(Object[] arr) {
        return isShorterThan(arr, 1);
    }

    public static boolean isShorterThan(Object[] arr, int len) {
        // A null array counts as shorter than any length, so isEmpty(null) is true.
        return (arr == null || arr.length < len);
    }

    public static String encodeUtf8(String value) {
        try {
            if (!isNullOrEmpty(value)) {
                return URLEncoder.encode(value, "UTF-8");
            } else {
                return "";
            }
        } catch (UnsupportedEncodingException e) {
            CrashReporter.report(e);
            // On failure the error is reported and the input is returned unencoded.
            return value;
        }
    }

    /**
     * Each element goes through String.valueOf with no separator, so [1, 2] gives "12", a null
     * element adds "null", and a non-collection argument gives its own String.valueOf.
     */
    public static String joinToString(Object o) {
        if (o instanceof Object[]) {
            StringBuilder sb = new StringBuilder();
            Object[] array = (Object[]) o;
            for (int i = 0; i < array.length; i++) {
                sb.append(String.valueOf(array[i]));
            }
            return sb.toString();
        } else if (o instanceof Collection) {
            StringBuilder sb = new StringBuilder();
            Collection list = (Collection) o;
            for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                sb.append(String.valueOf(iterator.next()));
            }
            return sb.toString();
        } else {
            return String.valueOf(o);
        }
    }
}
