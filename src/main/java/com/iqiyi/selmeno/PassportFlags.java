/*
 * Static feature switches. Each reads a boolean from PassportManager2's network object under its
 * own key, in one shared preferences store, with false passed as the fallback.
 */
package com.iqiyi.selmeno;

public class PassportFlags {

    public static boolean isMasterDeviceOpen() {
        // Nothing is cached; every call queries getBoolean again.
        return PassportManager2.getNetwork().getBoolean("OPEN_MASTER_DEVICE", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isAccountProtectOpen() {
        return PassportManager2.getNetwork().getBoolean("OPEN_ACCOUNT_PROTECT", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isEditPhoneOpen() {
        return PassportManager2.getNetwork().getBoolean("OPEN_EDIT_PHONE", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isAppealSysOpen() {
        return PassportManager2.getNetwork().getBoolean("OPEN_APPEAL_SYS", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isUserInfoGuideOpen() {
        return PassportManager2.getNetwork().getBoolean("OPEN_USERINFO_GUIDE", false, "com.iqiyi.passportsdk.SharedPreferences");
    }
}
