package com.iqiyi.selmeno;

import android.os.Build;

/**
 * Device facts for request and pingback parameters.
 */
public final class DeviceInfoUtils {

    private DeviceInfoUtils() {
    }

    /** The Android release, e.g. "9". */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getMobileModel() {
        return Build.MODEL;
    }
}
