/*
 * Treats null, empty and "null" in any case as empty; " null" is not.
 */
package com.iqiyi.selmeno;

public class StringUtils2 {
    public static boolean isNullOrEmpty(String str) {
        return str == null ||
                "".equals(str) ||
                "null".equals(str) ||
                (str.length() == 4 && "null".equalsIgnoreCase(str));
    }
}
