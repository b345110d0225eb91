/*
 * Static helpers that turn account data into display text: they mask part of a phone number or
 * email address with asterisks, and render a timestamp given in seconds as "yyyy.MM.dd HH:mm". The
 * methods are independent and keep no state.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DisplayUtils {
    /**
     * An empty phone gives "", with no country code either; a non-empty code is prefixed as "+code
     * ".
     */
    public static String maskPhone(String code, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(code)) {
            sb.append("+").append(code).append(" ");
        }
        int length = phone.length();
        // Numbers shorter than 6 characters are shown whole, because masking four characters would
        // leave too little visible.
        if (length < 6) {
            sb.append(phone);
        } else {
            // Keeps the first (length-4)/2 characters, replaces the next four with "****" and
            // keeps the rest; for example, "13812345678" has num 3, so the result is
            // "138****5678".
            int num = (length - 4) / 2;
            String start = phone.substring(0, num);
            String end = phone.substring(num + 4, length);
            sb.append(start).append("****").append(end);
        }
        return sb.toString();
    }

    public static String maskEmail(String email) {
        // Only input that StringUtils5.isEmail accepts is masked; anything else is returned
        // unchanged.
        if (StringUtils5.isEmail(email)) {
            String[] array = email.split("@");
            int length = array[0].length();
            if (length == 2) {
                return new StringBuilder(array[0].substring(0, 1)).append("*").append("@").append(array[1]).toString();
            } else if (length > 2) {
                StringBuilder sb = new StringBuilder(array[0].substring(0, 1));
                for (int j = 0; j < length - 2; j++) {
                    sb.append("*");
                }
                sb.append(array[0].substring(length - 1, length - 0));
                sb.append("@").append(array[1]);
                return sb.toString();
            }
        }
        return email;
    }

    public static String formatTime(int time) {
        // The seconds are multiplied as a long to milliseconds, so large values do not overflow
        // int. The new formatter uses the device's default time zone.
        long timestamp = 1000L * time;
        Date date = new Date(timestamp);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return formatter.format(date);
    }
}
