/*
 * Bridges callbacks from the push agent's PushEventReceiver into broadcasts limited to the host
 * app's own package. Tokens, pass-through payloads and notification open or button-click events
 * each become an intent with its own action. Each intent carries the raw text under "msg" and the
 * string form of PushType.HW_PUSH's value under "type". Pass-through payloads are parsed into a
 * PushMessageEntity only to read its id for MessageFilterManager. KPush is initialised before each
 * parse.
 */
package com.iqiyi.hwpush.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.iqiyi.selmeno.ImLog;
import com.iqiyi.selmeno.KPush;
import com.iqiyi.selmeno.MessageFilterManager;
import com.iqiyi.selmeno.PushConstants;
import com.iqiyi.selmeno.PushMessageEntity;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;

public class HwPushMessageReceiver extends PushEventReceiver {

    public static final int TYPE_NOTIFICATION_OPEN = 1;
    public static final int TYPE_NOTIFICATION_BTN_CLICK = 2;
    public static final int REPORT_TYPE_LBS = 1;
    public static final int REPORT_TYPE_TAG = 2;

    /**
     * Channel passed to both parseMessage calls in this receiver.
     */
    private static final PushType pushType = PushType.HW_PUSH;

    @Override
    @Deprecated
    public void onToken(Context context, String token, Bundle bundle) {
        ImLog.logTagged("HwPushMessageReceiver", "onToken token = " + token + " belongId = " + bundle.getString("belongId"));

        // An empty or null token is dropped without any broadcast.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        this.sendToken(context, token);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] bytes, Bundle bundle) {
        try {
            ImLog.logTagged("HwPushMessageReceiver", "onPushMsg");
            // The payload bytes are decoded as UTF-8. Null bytes throw here and fall through to
            // the catch, so the method returns false.
            String content = new String(bytes, "UTF-8");
            
            if(TextUtils.isEmpty(content)) return false;

            ImLog.logTagged("HwPushMessageReceiver", "onPushMsg " + content);

            KPush.INSTANCE.init(context, null);

            // The parsed entity is used only for its id. When filterMessage returns true the
            // message is dropped; otherwise the original text, not the entity, is broadcast.
            PushMessageEntity message = PushTypeUtils.INSTANCE.parseMessage(content, pushType, PushConstants.MessageType.MESSAGE_TYPE_PASS_THROUGH);

            //消息过滤
            if(!MessageFilterManager.getInstance().filterMessage(context, message.getId())) {
                this.sendPushMsg(context, content);
            }

            // True is returned for filtered and forwarded messages alike. Only an empty payload or
            // an exception gives false.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void onEvent(Context context, PushReceiver.Event event, Bundle extras) {
        // Opening a notification and tapping one of its buttons are handled the same way; the
        // event type is only logged.
        if (PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int pushNotifyId = extras.getInt("pushNotifyId", 0);
            // 0 is the default when the extra is absent, and in that case no notification is
            // cancelled.
            if (0 != pushNotifyId) {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(pushNotifyId);
            }

            String content = extras.getString("pushMsg");
            ImLog.logTagged("HwPushMessageReceiver", "onEvent message " + content + " event = " + event);
            if(TextUtils.isEmpty(content)) return;

            KPush.INSTANCE.init(context, null);
            PushTypeUtils.INSTANCE.parseMessage(content, pushType, PushConstants.MessageType.MESSAGE_TYPE_NOTIFICATION);

            this.sendNotificationMsgClick(context, content);
        } else if (PushReceiver.Event.PLUGINRSP.equals(event)) {
            // Missing extras read as -1 and false before they are passed to receivePluginRsp.
            int reportType = extras.getInt("reportType", -1);
            boolean isSuccess = extras.getBoolean("isReportSuccess", false);
            ImLog.logTagged("HwPushMessageReceiver", "onEvent receivePluginRsp reportType = " + reportType + " isSuccess = " + isSuccess);
            receivePluginRsp(context, reportType, isSuccess);
        }

        // Every event, handled here or not, is passed on to the base receiver last.
        super.onEvent(context, event, extras);
    }

    /**
     * setPackage limits delivery to receivers in the app's own package. Because the method is
     * static, it needs no receiver instance.
     */
    public static void sendPushMsg(Context context, String msg) {
        Intent messageIntent = new Intent();
        messageIntent.setAction("com.iqiyi.pushsdk.PUSH_MSG");
        messageIntent.putExtra("msg", msg);
        messageIntent.putExtra("type", String.valueOf(PushType.HW_PUSH.value()));
        messageIntent.setPackage(context.getPackageName());
        context.sendBroadcast(messageIntent);
    }

    /**
     * Uses the same intent layout as sendPushMsg, but under the notification_click action, and it
     * logs through logRemote.
     */
    public static void sendNotificationMsgClick(Context context, String msg) {
        ImLog.logRemote("HwPushMessageReceiver", "sendNotificationMsgClick = " + msg);

        Intent messageIntent = new Intent();
        messageIntent.setAction("com.iqiyi.pushsdk.PUSH_MSG.notification_click");
        messageIntent.putExtra("msg", msg);
        messageIntent.putExtra("type", String.valueOf(PushType.HW_PUSH.value()));
        messageIntent.setPackage(context.getPackageName());
        context.sendBroadcast(messageIntent);
    }

    /**
     * The token broadcast reuses the "msg" extra for the token string.
     */
    public void sendToken(Context context, String token) {
        ImLog.logRemote("HwPushMessageReceiver", "sendToken = " + token);

        Intent intentToken = new Intent();
        intentToken.setAction("com.iqiyi.pushsdk.TOKEN_MSG");
        intentToken.putExtra("msg", token);
        intentToken.putExtra("type", String.valueOf(PushType.HW_PUSH.value()));
        intentToken.setPackage(context.getPackageName());
        context.sendBroadcast(intentToken);
    }

    public void receivePluginRsp(Context context, int reportType, boolean isSuccess) {}
}
