/*
 * Keeps the push app key and secret in one eagerly created process-wide instance and starts or
 * stops push registration through PushClient. configure must run before startWork, or registration
 * is skipped with only a log line. A successful start registers with a new OppoPushCallback bound
 * to the context given to startWork.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.text.TextUtils;

public class OppoPushManager {

    private String appKey;
    private String appSecret;

    /**
     * Created at class load. configure, startWork and stopWork all act on this single instance, so
     * a later configure replaces earlier credentials.
     */
    private static final OppoPushManager instance = new OppoPushManager();

    private OppoPushManager() {
    }

    private void storeCredentials(String pushAppKey, String pushAppSecret) {
        this.appKey = pushAppKey;
        this.appSecret = pushAppSecret;
    }

    private void startOPush(Context context) {
        // A null context only logs and returns without registering.
        if (context == null) {
            ImLog.logByClass(OppoPushManager.class, "startOPush, context empty error");
            return;
        }

        String appKey = this.appKey;
        String appSecret = this.appSecret;

        // TextUtils.isEmpty treats null and "" alike, so both values must be set through configure
        // beforehand.
        if (!TextUtils.isEmpty(appSecret) && !TextUtils.isEmpty(appKey)) {
            PushClient.getInstance().register(context, appKey, appSecret, new OppoPushCallback(context));
        } else {
            ImLog.logByClass(OppoPushManager.class, "startOPush, param error");
        }
    }

    private void stopOPush() {
        PushClient.getInstance().stop();
    }

    public static void configure(String pushAppKey, String pushAppSecret) {
        instance.storeCredentials(pushAppKey, pushAppSecret);
    }

    public static void startWork(Context context) {
        ImLog.logByClass(OppoPushManager.class, "startWork");
        instance.startOPush(context);
    }

    public static void stopWork() {
        ImLog.logByClass(OppoPushManager.class, "stopWork");
        instance.stopOPush();
    }
}
