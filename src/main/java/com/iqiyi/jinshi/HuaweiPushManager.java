/*
 * Wraps the push agent's PushManager behind static methods on one eagerly created instance.
 * startPush logs and then requests a push token, while stopPush and pausePush forward to private
 * instance methods.
 */
package com.iqiyi.jinshi;

import android.content.Context;

import com.iqiyi.selmeno.ImLog;
import com.huawei.android.pushagent.api.PushManager;

public class HuaweiPushManager {
    private static HuaweiPushManager instance = new HuaweiPushManager();

    private HuaweiPushManager(){

    }

    // 请求token
    private boolean requestToken(final Context context) {
        // A null context skips the token request and returns false without logging.
        if(context == null){
            return false;
        } else {
            ImLog.logTagged("HwPushServiceManager","requestToken");
            PushManager.requestToken(context);
            return true;
        }
    }

    private void releasePush() {

    }

    private void onStopPush(Context context) {

    }

    public static void pausePush(){
        instance.releasePush();
    }

    public static void startPush(final Context context){
        ImLog.logTagged("HwPushServiceManager","startWork");
        instance.requestToken(context);
    }

    public static void stopPush(final Context context){
        ImLog.logTagged("HwPushServiceManager","stopWork");
        instance.onStopPush(context);
    }
}
