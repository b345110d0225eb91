/*
 * Formats a count for display in units of 10,000 (万) and 100,000,000 (亿), keeping at most one
 * decimal digit, then appends the suffix when it is non-empty; counts below 10,000 are printed as
 * plain digits.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

public class CountFormatter {
    public static String formatCount(long count, String suffix) {
        String result = new String();

        if (count >= 100000000) {
            long wPart = count / 100000000;
            long subW = count % 100000000;

            if (subW == 0) {
                result = wPart + "亿";
            } else if (subW >= 95000000) {
                result = (wPart + 1) + "亿";
            } else if (subW % 10000000 >= 5000000) {
                subW = subW / 10000000 + 1;
                result = wPart + "." + subW + "亿";
            } else {
                subW = subW / 10000000;
                if (subW == 0) {
                    result = wPart + "亿";
                } else {
                    result = wPart + "." + subW + "亿";
                }
            }

        } else if (count >= 10000) {
            long wPart = count / 10000;
            long subW = count % 10000;

            if (subW == 0) {
                result = wPart + "万";
            } else if (subW >= 9500) {
                // From 99,999,500 up the result would be 10000万, so it becomes 1亿 instead.
                if (wPart + 1 > 9999) {
                    result = "1亿";
                } else {
                    result = (wPart + 1) + "万";
                }
            } else if (subW % 1000 >= 500) {
                subW = subW / 1000 + 1;
                result = wPart + "." + subW + "万";
            } else {
                subW = subW / 1000;
                if (subW == 0) {
                    result = wPart + "万";
                } else {
                    result = wPart + "." + subW + "万";
                }
            }

        } else {
            result += count;
        }

        if (!TextUtils.isEmpty(suffix)) {
            result += suffix;
        }

        return result;
    }
}
