/*
 * Stand-in for the maker's utility library com.iqiyi.libraries.utils (no file of it in the tree, not
 * served by any registry): only the members the app calls, written from their callers.
 */
package com.iqiyi.libraries.utils;

import android.os.Build;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** The device model, trimmed and with spaces as underscores. */
    public static String getModel() {
        String model = Build.MODEL;
        return model == null ? "" : model.trim().replaceAll("\\s+", "_");
    }

    /** The Android release, e.g. "9". */
    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }
}
