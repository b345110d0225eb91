package com.iqiyi.selmeno;

import android.content.Context;

/**
 * Facts about how the app was installed.
 */
public class AppInfoUtils {

    /** The package that installed the app (its store), "" when unknown. */
    public static String getChannelName(Context context) {
        try {
            String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            return installer == null ? "" : installer;
        } catch (Exception e) {
            return "";
        }
    }
}
