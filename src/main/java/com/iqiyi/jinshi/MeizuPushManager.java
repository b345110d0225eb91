/*
 * Wraps the cloud push SDK's register and unRegister calls behind static methods on one eagerly
 * created instance. setAppInfo stores the app id and key that both calls need, so it must be
 * called first. Until then, startPush and stopPush only log a param error.
 */
package com.iqiyi.jinshi;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.selmeno.ImLog;
import com.meizu.cloud.pushsdk.PushManager;

public class MeizuPushManager {
    private static MeizuPushManager instance = new MeizuPushManager();
    private String appId;
    private String appKey;

    private MeizuPushManager(){

    }

    /**
     * Each call replaces both values, so a later setAppInfo takes effect for the next start or
     * stop.
     */
    private void saveAppInfo(final String appId, final String appKey){
        this.appId = appId;
        this.appKey = appKey;
    }

    private boolean registerPush(final Context context){
        if(context == null)
        {
            ImLog.logTagged("FmPushServiceManager","fmStartWork context empty error");
            return false;
        }
        String appId = this.appId;
        String appKey = this.appKey;
        // If either value is null or empty, the call stops here with a log entry and false.
        // startPush and stopPush do not pass this result on, so the log is the only trace.
        if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey))
        {
            ImLog.logTagged("FmPushServiceManager","fmStartWork param error");
            return false;
        }
        PushManager.register(context,appId,appKey);
        return true;
    }

    private boolean unregisterPush(final Context context){
        if(context == null)
        {
            ImLog.logTagged("FmPushServiceManager","fmStopWork context empty error");
            return false;
        }
        String appId = this.appId;
        String appKey = this.appKey;
        if(TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey))
        {
            ImLog.logTagged("FmPushServiceManager","fmStopWork param error");
            return false;
        }
        PushManager.unRegister(context,appId,appKey);
        return true;
    }

    public static void setAppInfo(final String appId, final String appKey){
        instance.saveAppInfo(appId, appKey);
    }

    public static void startPush(final Context context){
        ImLog.logTagged("FmPushServiceManager","startWork");
        instance.registerPush(context);
    }

    public static void stopPush(final Context context){
        ImLog.logTagged( "FmPushServiceManager","stopWork");
        instance.unregisterPush(context);
    }
}
