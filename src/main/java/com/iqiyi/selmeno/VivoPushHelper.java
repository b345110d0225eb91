/*
 * Starts and stops push registration through VivoPushClient, logging each step and the result that
 * comes back later through a listener, under one tag.
 */
package com.iqiyi.selmeno;

import android.content.Context;

public class VivoPushHelper {
    public static void startPush(Context context) {
        ImLog.logTagged("VivoPushServiceManager", "startWork");
        // A null context skips everything after the first log; otherwise the client is initialized
        // before register is called.
        if (context != null) {
            VivoPushClient.get(context).init();

            ImLog.logTagged("VivoPushServiceManager", " 现在执行到Vivo PushManager.register()");

            VivoPushClient.get(context).register(new PushStateListener() {
                @Override
                public void onResult(int code) {
                    // Code 0 means success; any other code is logged with its value.
                    if (code != 0) {
                        ImLog.logTagged("VivoPushServiceManager", "打开vivo push异常[" + code + "]");
                    } else {
                        ImLog.logTagged("VivoPushServiceManager", "打开vivo push成功");
                    }
                }
            });

        }
    }

    public static void stopPush(Context context) {
        ImLog.logTagged("VivoPushServiceManager", "stopWork");
        ImLog.logTagged("VivoPushServiceManager", " 现在执行到Vivo PushManager.unRegister()。。。");
        // Stops only when get returns a client, and fetches the client again for the unregister
        // call.
        if (VivoPushClient.get(context) != null) {
            VivoPushClient.get(context).unregister(new PushStateListener() {
                @Override
                public void onResult(int code) {
                    if (code != 0) {
                        ImLog.logTagged("VivoPushServiceManager", "关闭vivo push异常[" + code + "]");
                    } else {
                        ImLog.logTagged("VivoPushServiceManager", "关闭vivo push成功");
                    }
                }
            });
        }
    }

    public static void reserve() {

    }
}
