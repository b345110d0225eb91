/*
 * Holds app-launch and init-login state in static fields, backed by PrefsStore2. loadState reads
 * the persisted values, and onInitLogin updates them from the init-login reply and then calls
 * saveState. saveState writes the values back and marks the first launch as done. PrefsStore2.init
 * must have run before loadState or saveState, because the store's preferences and editor are only
 * created there. CommonHeaderParams reads sessionCount, userNew and firstLaunchTime into its
 * request parameters.
 */
package com.iqiyi.selmeno;

import com.iqiyi.datasource.network.reqapi.InitApi;

import venus.InitLoginEntity;

public class InitManager {

    public static boolean isFirst;

    public static int userNew;


    static PrefsStore2 prefs = PrefsStore2.getInstance();

    /**
     * Starts at 1 in each process, rises by one for each failed or empty init-login reply, and is
     * never persisted.
     */
    public static int sessionCount = 1;


    public static long firstLaunchTime;

    public static String forceUpdateUrl;
    public static String forceUpdateMsg;
    public static String forceUpdateVersion;

    public static int initCrashCount;

    public static void loadState() {

        isFirst = prefs.getBoolean("is_first", true);


        userNew = prefs.getInt("usr_new", 1);

        if (isFirst) {
            // On first launch the current time is used. saveState stores it and clears is_first,
            // so later launches read the same value back.
            firstLaunchTime = System.currentTimeMillis();

        } else {
            firstLaunchTime = prefs.getLong("init_first_ts", 0l);
        }

        initCrashCount = prefs.getInt("init_crash", 0);

        forceUpdateMsg = prefs.getString("update_force_msg", "");
        forceUpdateVersion = prefs.getString("update_force_version", "");

        forceUpdateUrl = prefs.getString("update_force_url", "");
    }

    public static void requestInitLogin() {
        InitApi api = NetworkApi.getGlobalService(InitApi.class);
        api.initLogin();
    }

    public static void saveState() {


        prefs.putBoolean("is_first", false);


        prefs.putInt("usr_new", userNew);
        prefs.putLong("init_first_ts", firstLaunchTime);
        prefs.putInt("init_crash", initCrashCount);

        prefs.putString("update_force_msg", forceUpdateMsg);
        prefs.putString("update_force_url", forceUpdateUrl);
        prefs.putString("update_force_version", forceUpdateVersion);

        prefs.commit();
    }

    public static void onInitLogin(InitLoginEvent ev, String requestId) {

        // A failure or missing content only counts the attempt; nothing is saved.
        if (!ev.isSuccess() || ev.data == null || ev.data.content == null) {
            sessionCount ++;
            return;
        }

        InitLoginEntity.ContentBean content = ev.data.content;

        if (content.identity != null) {
            DeviceInfo2.setQyid(content.identity.qyid);
            DeviceInfo2.setQyidV2(content.identity.qyidv2);
        }

        if (content.usr_info != null) {
            userNew = content.usr_info.old_user;
        }

        // Update fields are kept only for type 2 and cleared otherwise, so a reply without that
        // type erases a previously stored forced update once saveState runs.
        if (content.up_full != null && content.up_full.type == 2) {
            forceUpdateMsg = content.up_full.msg;
            forceUpdateUrl = content.up_full.url;
            forceUpdateVersion = content.up_full.target_version;
        } else {
            forceUpdateMsg = "";
            forceUpdateUrl = "";
            forceUpdateVersion = "";
        }

        saveState();
    }

}
