package com.iqiyi.selmeno;

import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Phone or pad, by the screen size class of the system configuration.
 */
public final class DeviceTypeUtils {

    private DeviceTypeUtils() {
    }

    /** A large or extra-large screen counts as a pad. */
    public static boolean isPad() {
        int size = Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
