/*
 * Reads and writes persistent login flags through PassportManager2.getNetwork(), all in one named
 * preferences store: whether FIDO or keystore login is on, a finger-check time and whether a
 * cookie-sync result is recorded. Each getter and setter pair shares one key, and getters fall
 * back to false or 0 when nothing has been stored.
 */
package com.iqiyi.selmeno;

public class LoginFlags {

    public static boolean isFidoLogin() {
        return PassportManager2.getNetwork().getBoolean("fido_login", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setFidoLogin(boolean value) {
        PassportManager2.getNetwork().putBoolean("fido_login", value, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isKeystoreLogin() {
        return PassportManager2.getNetwork().getBoolean("keystore_login", false, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setKeystoreLogin(boolean value) {
        PassportManager2.getNetwork().putBoolean("keystore_login", value, "com.iqiyi.passportsdk.SharedPreferences");
    }

    /**
     * Returns 0 until setCheckFingerTime has stored a value.
     */
    public static long getCheckFingerTime(){
        return PassportManager2.getNetwork().getLong("check_finger_time", 0L, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setCheckFingerTime(long value){
        PassportManager2.getNetwork().putLong("check_finger_time", value, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static void setRecordSyncCookieResult(boolean value){
        PassportManager2.getNetwork().putBoolean("KEY_RECORD_SYNC_COOKIE_RESULT", value, "com.iqiyi.passportsdk.SharedPreferences");
    }

    public static boolean isRecordSyncCookieResult(){
        return PassportManager2.getNetwork().getBoolean("KEY_RECORD_SYNC_COOKIE_RESULT",false,"com.iqiyi.passportsdk.SharedPreferences");
    }
}
