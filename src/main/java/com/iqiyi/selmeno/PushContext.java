/*
 * Holds the process-wide push setup: the application context, the PushParam and the list of push
 * channels chosen later. getConfig and getContext return null until init has run. init passes the
 * debug flag to the uploader, empties the channel list and initializes KPush from the config.
 * startPush hands control to PushTaskManager.registerPush, which appends to that list.
 */
package com.iqiyi.selmeno;

import android.content.Context;

import com.iqiyi.pushservice.BasicPushParam;
import com.iqiyi.pushservice.PushType;

import java.util.ArrayList;
import java.util.List;

public class PushContext {
    private static PushParam config;
    private static Context appContext;
    private static List<PushType> pushTypes = new ArrayList<>();

    public static void init(Context context, PushParam param, boolean debugable) {
        // Keeps the application context rather than the caller's, so the static field does not
        // hold on to an activity.
        appContext = context.getApplicationContext();
        config = param;
        DeviceTokenUploader.setDebugMode(debugable);
        pushTypes.clear();
        // KPush debugging is turned on whatever the debugable argument says.
        KPush.INSTANCE.debuggable(true);
        // The app id goes through normalizeCode, so 1 becomes 1000 and 13 becomes 1023 for KPush,
        // while the uploader sends the raw id.
        BasicPushParam pushParam = new BasicPushParam(PushTaskManager.normalizeCode(getConfig().getAppId()),
                getConfig().getVersion(),
                getConfig().getDeviceId(),
                getContext().getPackageName(),
                getConfig().getAppName(),
                getConfig().getPlatform());
        KPush.INSTANCE.init(context, pushParam);
    }

    public static Context getContext() {
        return appContext;
    }

    public static PushParam getConfig() {
        return config;
    }

    public static List<PushType> getPushTypes() {
        return pushTypes;
    }

    public static void startPush() {
        PushTaskManager.getInstance().registerPush();
    }
}
