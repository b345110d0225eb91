/*
 * Compares the running app's package name with a fixed set of package names, so callers can branch
 * on which app variant they are running in. Each name is built at class initialisation by
 * replacing every '|' with '.'.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Purpose: 可使用包名判断特殊业务
 */
public class AppPackages {
    /**
     * Each replace runs once at class initialisation and turns '|' into '.', e.g.
     * "com.velreren.video".
     */
    public static final String mainPackage = "com|qiyi|video".replace('|', '.');
    public static final String tvPackage = "tv|pps|mobile".replace('|', '.');
    public static final String padPackage = "com|qiyi|video|pad".replace('|', '.');
    public static final String childPackage = "com|qiyi|video|child".replace('|', '.');
    public static final String paopaoPackage = "com|iqiyi|paopao".replace('|', '.');

    /**
     * True for every package other than tvPackage, including package names that appear nowhere in
     * this class.
     */
    public static boolean isNotTvApp(@NonNull Context context) {
        String pkg = context.getPackageName();
        return tvPackage.equals(pkg) == false;
    }

    /**
     * Only the tv package maps to itself. The main package and any other name both give
     * mainPackage, so the pad, child and paopao names are never returned.
     */
    @Deprecated
    public static String getAppPackage(@NonNull Context context) {
        String pkg = context.getPackageName();
        if (tvPackage.equals(pkg)) {
            return tvPackage;
        }

        if (mainPackage.equals(pkg)) {
            return mainPackage;
        }

        return mainPackage;
    }
}
