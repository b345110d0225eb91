/* Stand-in for the ad SDK "cupid" (not served, not rebuilt): the device ids it reports; this one reads only the Android id, the others stay empty. */
package com.norvabex.cupid.utils;

import android.content.Context;
import android.provider.Settings;

public final class DeviceInfo {
    private DeviceInfo() {
    }

    public static String getImei(Context context) {
        return "";
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress(Context context) {
        return "";
    }

    public static String getAAID(Context context) {
        return "";
    }
}
