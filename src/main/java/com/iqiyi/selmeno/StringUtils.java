package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * String, intent-extra and size helpers of the delivery and passport code. The extra getters
 * return the default when the intent is null or its extras can't be read.
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /** Empty, blank or the text "null". */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
    }

    /** URL-encodes in UTF-8; null gives "". */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** The detail field is encoded twice, so that it survives one decoding by the server. */
    public static String encodeDetail(String value) {
        return encode(encode(value));
    }

    public static String getStringExtra(Intent intent, String key) {
        try {
            return intent.getStringExtra(key);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getIntExtra(Intent intent, String key, int defaultValue) {
        try {
            return intent.getIntExtra(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static Serializable getSerializableExtra(Intent intent, String key) {
        try {
            return intent.getSerializableExtra(key);
        } catch (Exception e) {
            return null;
        }
    }

    /** The package of the activity that started this one for a result; null otherwise. */
    public static String getCallingPackage(Activity activity) {
        ComponentName caller = activity.getCallingActivity();
        return caller == null ? null : caller.getPackageName();
    }

    /** Mainland numbers (86) have 11 digits, Taiwan (886) 10, others any digits. */
    public static boolean isPhoneNumberValid(String areaCode, String phone) {
        if (TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(phone) || !TextUtils.isDigitsOnly(phone)) {
            return false;
        }
        if ("86".equals(areaCode)) {
            return phone.length() == 11;
        }
        if ("886".equals(areaCode)) {
            return phone.length() == 10;
        }
        return true;
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
