/*
 * Keeps an app id and key in one eagerly created instance and uses them to register or unregister
 * with MiPushClient. configure must come before startWork, or registration is skipped with a
 * logged error. startWork and stopWork log, then delegate to private methods that reject a null
 * context.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 小米推送相关
 */

public class MiPushManager {
    private String appId;
    private String appKey;

    private static MiPushManager instance = new MiPushManager();

    private MiPushManager() {
    }

    private void storeCredentials(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    private void registerPush(Context context) {
        if (context == null) {
            ImLog.logTagged("MiPushServiceManager", "miStartWork context empty error");
            return;
        }
        // The emptiness check and the register call use these same two locals.
        String appId = this.appId;
        String appKey = this.appKey;
        // TextUtils.isEmpty treats null and "" alike, so calling startWork before configure only
        // logs the param error.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            ImLog.logTagged("MiPushServiceManager", "miStartWork param error");
            return;
        }
        MiPushClient.registerPush(context, appId, appKey);
    }

    private void unregisterPush(Context context) {
        if (context == null) {
            ImLog.logTagged("MiPushServiceManager", "miStopWork context empty error");
            return;
        }
        // Unregistering does not read the stored id or key, so stopWork does not depend on
        // configure.
        MiPushClient.unregisterPush(context);
    }

    public static void configure(String appId, String appKey) {
        instance.storeCredentials(appId, appKey);
    }

    public static void startWork(Context context) {
        ImLog.logTagged("MiPushServiceManager", "startWork");
        instance.registerPush(context);
    }

    public static void stopWork(Context context) {
        ImLog.logTagged("MiPushServiceManager", "stopWork");
        instance.unregisterPush(context);
    }
}
