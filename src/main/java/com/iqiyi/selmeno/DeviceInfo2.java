package com.iqiyi.selmeno;

import android.content.Context;
import android.text.TextUtils;

import java.security.MessageDigest;

/**
 * The device ids the request headers and the debug screens show: read through QyContext and
 * DeviceIdV2, except the qyids the init response hands back, which win once set.
 */
public class DeviceInfo2 {
    private static volatile String qyid;
    private static volatile String qyidV2;

    public static String getDeviceId(Context context) {
        return getQyid(context);
    }

    public static String getQyid(Context context) {
        return TextUtils.isEmpty(qyid) ? QyContext.getQiyiId(context) : qyid;
    }

    public static void setQyid(String id) {
        qyid = id;
    }

    public static String getQyidV2(Context context) {
        return TextUtils.isEmpty(qyidV2) ? QyContext.getQiyiIdV2(context) : qyidV2;
    }

    public static String getQiyiIdV2(Context context) {
        return getQyidV2(context);
    }

    public static void setQyidV2(String id) {
        qyidV2 = id;
    }

    /** The md5 id the app keeps for itself (DeviceIdV2). */
    public static String getAqyid(Context context) {
        return DeviceIdV2.getQyIdV2(context);
    }

    public static String getImei(Context context) {
        return QyContext.getImei(context);
    }

    public static String getMacAddress(Context context) {
        return QyContext.getMacAddress(context);
    }

    public static String getAndroidId(Context context) {
        return QyContext.getAndroidId(context);
    }

    /** Lower-case hex md5 of the UTF-8 text; "" for null. */
    public static String md5(String text) {
        if (text == null) return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
