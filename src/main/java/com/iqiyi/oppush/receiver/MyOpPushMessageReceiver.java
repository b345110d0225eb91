/*
 * Receives messages from the ColorOS push service and re-sends each one as a string in a broadcast
 * that only this app receives. Each of the three processMessage overloads first hands the message
 * to the base service and then drops a null message. It then forwards the message's toString form
 * through sendPushMsg, and the notification and service variants call prepare() before that. Every
 * broadcast carries the text under "msg" and the fixed push type value under "type".
 */
package com.iqiyi.oppush.receiver;

import android.content.Context;
import android.content.Intent;

import com.coloros.mcssdk.PushService;
import com.iqiyi.selmeno.ImLog;
import com.iqiyi.selmeno.OpNotificationMessage;
import com.iqiyi.selmeno.OpPushMessage;
import com.iqiyi.selmeno.OpServiceMessage;
import com.iqiyi.pushservice.PushType;

public class MyOpPushMessageReceiver extends PushService {

    /**
     * The value is fixed for this receiver, so every broadcast from either static sender carries
     * the same "type" value.
     */
    private static final PushType pushType = PushType.OP_PUSH;

    @Override
    public void processMessage(Context context, OpPushMessage message) {
        super.processMessage(context, message);
        if (message == null) {
            return;
        }
        sendPushMsg(context, message.toString());
    }

    @Override
    public void processMessage(Context context, OpNotificationMessage message) {
        super.processMessage(context, message);
        if (message == null) {
            return;
        }
        message.prepare();
        sendPushMsg(context, message.toString());
    }

    @Override
    public void processMessage(Context context, OpServiceMessage message) {
        // Only this overload passes the application context to the base class. The broadcast below
        // still uses the context it was given.
        super.processMessage(context.getApplicationContext(), message);
        if (message == null) {
            return;
        }
        message.prepare();
        sendPushMsg(context, message.toString());
    }

    public static void sendPushMsg(Context mContext, String message) {
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG");
        intent.putExtra("msg", message);
        intent.putExtra("type", String.valueOf(pushType.value()));
        // Restricting the intent to this package keeps the broadcast from reaching other apps'
        // receivers.
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }

    /**
     * Builds the same intent as sendPushMsg but under a separate click action, so receivers can
     * tell clicks apart from incoming messages. It logs the message remotely first.
     */
    public static void sendNotificationMsgClick(Context mContext, String message) {
        ImLog.logRemote("MyOpPushMessageReceiver", "sendNotificationMsgClick = " + message);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG.notification_click");
        intent.putExtra("msg", message);
        intent.putExtra("type", String.valueOf(pushType.value()));
        intent.setPackage(mContext.getPackageName());
        mContext.sendBroadcast(intent);
    }
}
