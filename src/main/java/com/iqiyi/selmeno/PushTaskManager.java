/*
 * Chooses and starts one device push channel. registerPush needs PushContext.init to have run and
 * goes on only while the stored message-off setting is -1. It detects a type code, configures the
 * matching PushType with credentials from the config and records the code under PHONE_PUSH_SWITCH.
 * It then adds the type to the shared list and starts KPush with it. The static helpers map a
 * PushType value to a code or to a preference key name, and normalize app ids.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.iqiyi.pushservice.PushType;

public class PushTaskManager {

    private Handler handler = null;
    private Runnable pendingTask = null;
    private static String pushType;

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PushTaskManager instance = null;
    private PushTaskManager() {
    }
    public static PushTaskManager getInstance() {
        if(instance == null) {
            synchronized (PushTaskManager.class) {
                if(instance == null) {
                    instance = new PushTaskManager();
                }
            }
        }
        return instance;
    }

    public static Context getContext() {
        return PushContext.getContext();
    }


    public void registerPush() {
        // Returns without starting anything when init has not stored a context.
        if (PushContext.getContext() == null) {
            return;
        }
        //检测消息开关是否阀值为-1
        String msgOff = PushPreferences.getString4(PushContext.getContext(), "KEY_SETTING_PUSH_MSG_OFF", "-1");
        PushLogger.debug("PushTaskManager", "msg_off " + msgOff);
        if (!"-1".equals(msgOff)) {
            return;
        }

        pushType = PushTypeDetector.getPushType(getContext());
        Log.d("PushTaskManager", "push type = " + pushType + " deviceid = " + PushContext.getConfig().getDeviceId());

        // Codes 5 and 6 select HW_PUSH and OP_PUSH; every other value, null included, falls
        // through to MI_PUSH and is recorded as 4.
        if("5".equals(pushType)) {
            //启动华为push
            Log.d("PushTaskManager", "start huwei push");
            PushPreferences.putString4(getContext(), "PHONE_PUSH_SWITCH", "5");
            PushContext.getPushTypes().add(PushType.HW_PUSH);
        }

        else if("6".equals(pushType)) {
            //启动oppo push
            Log.d("PushTaskManager", "start oppo push");
            // OP_PUSH gets userToken as its key and deviceCode as its secret.
            PushType.OP_PUSH.setKey(PushContext.getConfig().getUserToken());
            PushType.OP_PUSH.setSecret(PushContext.getConfig().getDeviceCode());
            PushPreferences.putString4(getContext(), "PHONE_PUSH_SWITCH", "6");
            PushContext.getPushTypes().add(PushType.OP_PUSH);
        }

        else {
            //启动mipush
            Log.d("PushTaskManager", "start xiaomi push");
            // MI_PUSH gets pushToken as its id and sessionKey as its key.
            PushType.MI_PUSH.setId(PushContext.getConfig().getPushToken());
            PushType.MI_PUSH.setKey(PushContext.getConfig().getSessionKey());
                PushPreferences.putString4(getContext(), "PHONE_PUSH_SWITCH", "4");
            PushContext.getPushTypes().add(PushType.MI_PUSH);
        }

        // The list is not cleared here, so each call after one init adds another entry;
        // PushContext.init empties it.
        KPush.INSTANCE.setPushType(PushContext.getPushTypes());
        KPush.INSTANCE.startWork(getContext());
    }

    /**
     * Compares the platform string with each PushType's value as text; unknown or null input gives
     * an empty string. The codes for the three types registerPush starts match those it writes
     * under PHONE_PUSH_SWITCH.
     */
    public static String toPushTypeCode(String platform) {
        if (String.valueOf(PushType.HW_PUSH.value()).equals(platform)) {
            return "5";
        } else if (String.valueOf(PushType.MI_PUSH.value()).equals(platform)) {
            return "4";
        } else if (String.valueOf(PushType.OP_PUSH.value()).equals(platform)) {
            return "6";
        } else if (String.valueOf(PushType.VIVO_PUSH.value()).equals(platform)) {
            return "8";
        }
        return "";
    }

    /**
     * Same matching as toPushTypeCode, but it returns a preference key name; unmatched input gives
     * an empty string.
     */
    public static String toPushUserIdKey(String platform) {
        if (String.valueOf(PushType.HW_PUSH.value()).equals(platform)) {
            return "huaweiPushUserID";
        } else if (String.valueOf(PushType.MI_PUSH.value()).equals(platform)) {
            return "xiaoMiPushUserID";
        } else if (String.valueOf(PushType.OP_PUSH.value()).equals(platform)) {
            return "oppoPushUserID";
        } else if (String.valueOf(PushType.VIVO_PUSH.value()).equals(platform)) {
            return "vivoPushUserID";
        }
        return "";
    }

    /**
     * Maps 1 to 1000 and 13 to 1023; any other id is returned unchanged, so 7 stays 7.
     */
    public static int normalizeCode(int appId) {
        int ret = appId;
        switch (appId) {
            case 1:
                ret = 1000;
                break;
            case 13:
                ret = 1023;
                break;
            default:
                break;
        }
        return ret;
    }

};
