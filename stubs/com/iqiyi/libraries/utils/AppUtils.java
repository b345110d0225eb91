/*
 * Stand-in for the maker's utility library com.iqiyi.libraries.utils (no file of it in the tree, not
 * served by any registry): only the members the app calls, written from their callers.
 */
package com.iqiyi.libraries.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** Version name and code of this app (or of an installed package); "" / -1 when unknown. */
public final class AppUtils {
    private AppUtils() {
    }

    public static String getAppVersionName() {
        return getAppVersionName(Utils.getApp().getPackageName());
    }

    public static String getAppVersionName(String packageName) {
        PackageInfo info = packageInfo(packageName);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = packageInfo(Utils.getApp().getPackageName());
        return info == null ? -1 : info.versionCode;
    }

    private static PackageInfo packageInfo(String packageName) {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
