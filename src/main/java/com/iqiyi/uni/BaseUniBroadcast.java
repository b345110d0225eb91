/*
 * Receives app-internal push broadcasts and turns each known action into one call on an abstract
 * handler that a subclass supplies. Every intent carries its payload in the "msg" extra and the
 * push channel in the "type" extra; onReceive reads both up front, logs them, then switches on the
 * exact action string. Token and PEC handlers are reached only with a non-empty msg, while the
 * message, notification and IM handlers are called even when msg is missing. Senders such as the
 * vivo receiver build these intents from the same constants.
 */
package com.iqiyi.uni;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.selmeno.ImLog;

public abstract class BaseUniBroadcast extends BroadcastReceiver {
    public static final String TAG = "BaseUniBroadcast";
    /**
     * Both extras are read with getStringExtra, so a sender must put the type as a String or it
     * arrives as null.
     */
    public static final String INTENT_MSG = "msg";
    public static final String INTENT_TYPE = "type";
    public static final String ACTION_PUSH_MSG = "com.iqiyi.pushsdk.PUSH_MSG";
    /**
     * These actions extend the PUSH_MSG string, but the switch compares whole strings, so each one
     * reaches only its own case.
     */
    public static final String ACTION_PUSH_NOTIFICATION_ARRIVED = "com.iqiyi.pushsdk.PUSH_MSG.notification_arrived";
    public static final String ACTION_PUSH_NOTIFICATION_CLICKED = "com.iqiyi.pushsdk.PUSH_MSG.notification_click";
    public static final String ACTION_PEC_MSG = "com.iqiyi.pushsdk.PEC_MSG";
    public static final String ACTION_TOKEN_MSG = "com.iqiyi.pushsdk.TOKEN_MSG";
    public static final String ACTION_IM_PUSH_MSG = "com.iqiyi.pushsdk.IM_PUSH_MSG";

    public static final String ACTION_STOP_PUSH = "com.iqiyi.pushsdk.STOP_PUSH";

    /**
     * Read with getIntExtra and getLongExtra, so senders must use int and long; an absent extra
     * yields 0.
     */
    public static final String INTENT_IM_PUSH_APPID = "im_push_appid";
    public static final String INTENT_IM_PUSH_MSGID = "im_push_msgid";

    public static final String INTENT_PEC_TYPE = "pec_custom_type";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Switching on a null String would throw a NullPointerException, so intents without an
        // action are dropped here.
        if (intent == null || intent.getAction() == null) return;
        ImLog.logTagged(TAG, " onReceive action = " + intent.getAction());

        String msg = intent.getStringExtra(INTENT_MSG);
        String sdkType = intent.getStringExtra(INTENT_TYPE);
        ImLog.logRemote(TAG, " onReceive msg = " + msg);
        ImLog.logTagged(TAG, " onReceive sdkType = " + sdkType);

        switch (intent.getAction()) {
        case ACTION_TOKEN_MSG: {
            ImLog.logRemote(TAG, " token regId received " + msg);
            // An empty or absent token is logged but never passed to onGetToken.
            if (TextUtils.isEmpty(msg)) break;
            onGetToken(context, msg, sdkType);
            break;
        }
        case ACTION_PEC_MSG: {
            ImLog.logRemote(TAG, " pec channel msg received " + msg);
            // The PEC subtype is read only for this action and may be null.
            String pecType = intent.getStringExtra(INTENT_PEC_TYPE);
            ImLog.logTagged(TAG, " onReceive pecType = " + pecType);

            if (!TextUtils.isEmpty(msg)) {
                onPECMsgReceived(context, msg, pecType);
            }
            break;
        }
        case ACTION_PUSH_MSG: {
            ImLog.logRemote(TAG, " Receive third party message");
            // No emptiness check here, so msg may be null and subclasses must cope.
            onMessage(context, msg, sdkType);
            break;
        }
        case ACTION_PUSH_NOTIFICATION_ARRIVED: {
            ImLog.logRemote(TAG, " onNotificationArrived msg = " + msg);
            onNotificationArrived(context, msg, sdkType);
            break;
        }
        case ACTION_PUSH_NOTIFICATION_CLICKED: {
            ImLog.logRemote(TAG, " onNotificationClicked msg = " + msg);
            onNotificationClicked(context, msg, sdkType);
            break;
        }
        case ACTION_IM_PUSH_MSG: {
            ImLog.logRemote(TAG, " im_push received " + msg);
            int appId = intent.getIntExtra(INTENT_IM_PUSH_APPID, 0);
            long msgId = intent.getLongExtra(INTENT_IM_PUSH_MSGID, 0);
            onIMPush(context, appId, msg, msgId);
            break;
        }
        default:
            break;
        }
    }

    /**
     * 获取到 token
     * @param context context
     * @param token token
     * @param type 对应的sdk 类型
     */
    public abstract void onGetToken(Context context, String token, String type);

    /**
     * 接收透传消息
     * @param context context
     * @param msg msg
     * @param type 对应的sdk 类型
     */
    public abstract void onMessage(Context context, String msg, String type);

    /**
     * 接收到通知消息
     * @param context context
     * @param msg msg
     * @param type 对应的sdk 类型
     */
    public abstract void onNotificationArrived(Context context, String msg, String type);

    /**
     * 点击通知
     * @param context context
     * @param msg msg
     * @param type 对应的sdk 类型
     */
    public abstract void onNotificationClicked(Context context, String msg, String type);

    /**
     * pec通道接受消息
     * @param context context
     * @param msg msg
     * @param pecType pec 类型
     */
    public abstract void onPECMsgReceived(Context context, String msg, String pecType);

    /**
     * im消息推送
     * @param context context
     * @param appId appid
     * @param msg content
     * @param msgId msgid
     */
    public abstract void onIMPush(Context context, int appId, String msg, long msgId);

}
