package com.iqiyi.selmeno;

public class PackageNames {
    /**
     * Replacing '|' with '.' gives "com.velreren.video".
     */
    public static final String videoPackage = "com|qiyi|video".replace('|', '.');
}
