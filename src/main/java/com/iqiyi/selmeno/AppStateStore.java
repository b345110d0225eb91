/*
 * Keeps app state in the default shared preferences through SharedPrefsHelper: a dfp string,
 * store, expiry and pingback times, an error log and a list of cloud IPs. Every setter commits at
 * once, and getters fall back to defaults that mark a value as unset.
 */
package com.iqiyi.selmeno;

import android.content.Context;

import java.util.ArrayList;

public class AppStateStore {

    /**
     * These key names are what the stored data sits under, so renaming one leaves values already
     * saved under the old name unreadable here.
     */
    private static final String DFP = "dfp";
    private static final String STORE_TIME = "store_time";
    private static final String EXP_TIME = "exp_time";
    private static final String CLOUD_IP_NUM = "cloud_ip_num";
    private static final String CLOUD_IP = "cloud_ip_";
    private static final String UP_PINGBACK_TIME = "up_pingback_time";
    private static final String ERROR_LOG = "error_log";

    public static void setDfp(Context context, String dfp) {
        SharedPrefsHelper.putString(context, DFP, dfp);
    }

    public static String getDfp(Context context) {
        // Returns null, not an empty string, when no dfp has been stored.
        return SharedPrefsHelper.getString(context, DFP, null);
    }

    public static void clearDfp(Context context) {
        SharedPrefsHelper.remove(context, DFP);
    }

    public static void setStoreTime(Context context, long time) {
        SharedPrefsHelper.putLong(context, STORE_TIME, time);
    }

    public static long getStoreTime(Context context) {
        // A result of 0L means no store time has been saved.
        return SharedPrefsHelper.getLong(context, STORE_TIME, 0L);
    }

    public static void clearStoreTime(Context context) {
        SharedPrefsHelper.remove(context, STORE_TIME);
    }

    public static void setExpTime(Context context, long time) {
        SharedPrefsHelper.putLong(context, EXP_TIME, time);
    }

    public static long getExpTime(Context context) {
        return SharedPrefsHelper.getLong(context, EXP_TIME, 0L);
    }

    public static void clearExpTime(Context context) {
        SharedPrefsHelper.remove(context, EXP_TIME);
    }

    public static void saveCloudIps(Context context, ArrayList<String> cloudIpList) {
        // Null or empty lists are ignored, so a previously saved list stays readable.
        if (cloudIpList == null || cloudIpList.size() <= 0) {
            return;
        }
        // The count is written first and indexed keys follow; two IPs give cloud_ip_num=2,
        // cloud_ip_0 and cloud_ip_1. Each write commits separately, and entries past the end of a
        // shorter new list stay stored but fall outside the count.
        SharedPrefsHelper.putInt(context, CLOUD_IP_NUM, cloudIpList.size());
        for (int index = 0; index < cloudIpList.size(); index++) {
            SharedPrefsHelper.putString(context, CLOUD_IP + index, cloudIpList.get(index));
        }
    }

    public static int getCloudIpCount(Context context) {
        // -1 means no list was ever saved, since any saved count is at least 1.
        return SharedPrefsHelper.getInt(context, CLOUD_IP_NUM, -1);
    }

    public static String getCloudIp(Context context, int index) {
        // An index with no entry yields an empty string rather than null.
        return SharedPrefsHelper.getString(context, CLOUD_IP + index, "");
    }

    public static void setUpPingbackTime(Context context, long time) {
        SharedPrefsHelper.putLong(context, UP_PINGBACK_TIME, time);
    }

    public static long getUpPingbackTime(Context context) {
        return SharedPrefsHelper.getLong(context, UP_PINGBACK_TIME, 0L);
    }

    public static void setErrorLog(Context context, String errorLog) {
        SharedPrefsHelper.putString(context, ERROR_LOG, errorLog);
    }

    public static String getErrorLog(Context context) {
        return SharedPrefsHelper.getString(context, ERROR_LOG, "");
    }
}
