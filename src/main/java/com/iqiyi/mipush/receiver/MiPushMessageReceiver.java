/*
 * Receives callbacks from the push SDK and passes them on inside the app as broadcasts limited to
 * this app's package. Pass-through and notification-arrived messages are first parsed into a
 * PushMessageEntity, and MessageFilterManager checks the parsed id. Only messages it does not
 * filter are rebroadcast, while clicks are forwarded without that check. A successful register
 * result broadcasts the registration id as a token, and other command results are only logged.
 * Every broadcast carries the raw content under "msg" and this receiver's push type value, as a
 * string, under "type"; the action tells the kinds apart.
 */
package com.iqiyi.mipush.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.iqiyi.selmeno.ImLog;
import com.iqiyi.selmeno.KPush;
import com.iqiyi.selmeno.MessageFilterManager;
import com.iqiyi.selmeno.PermissionActivity2;
import com.iqiyi.selmeno.PushConstants;
import com.iqiyi.selmeno.PushMessageEntity;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

/**
 * @description： 小米接收消息类
 */
public class MiPushMessageReceiver extends PushMessageReceiver {
    private static final String TAG = "MiPushMessageReceiver";
    /**
     * Push type passed to the parser and written into the "type" extra of every broadcast sent
     * from here.
     */
    private static final PushType pushType = PushType.MI_PUSH;

    /**
     * 透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        ImLog.logTagged(TAG, "onReceivePassThroughMessage : " + message);
        // A null message is dropped after logging; the log line above still runs, because string
        // concatenation turns null into "null".
        if (message == null) return;
        // KPush is initialised with this context before the message is parsed and filtered.
        KPush.INSTANCE.init(context, null);

        // Parsed as a pass-through message; only the entity's id is used below, and the broadcast
        // still carries the unparsed content.
        PushMessageEntity entity = PushTypeUtils.INSTANCE.parseMessage(message.getContent(), pushType, PushConstants.MessageType.MESSAGE_TYPE_PASS_THROUGH);

        // A true result means the message is held back; only a false result leads to the
        // broadcast.
        boolean isMessageFiltered = MessageFilterManager.getInstance().filterMessage(context, entity.getId());
        if (!isMessageFiltered) {
            sendPushMsg(context, message.getContent());
        }
    }

    /**
     * 通知栏消息，点击后执行
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        ImLog.logTagged(TAG, "onNotificationMessageClicked : " + message.toString());
        // Clicks skip the init, parse and filter steps and are forwarded at once.
        sendNotificationMsgClick(context, message.getContent());
    }

    /**
     * 通知栏消息，到达后执行
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        ImLog.logTagged(TAG, "onNotificationMessageArrived : " + message);

        if (message == null) return;
        KPush.INSTANCE.init(context, null);

        // Same flow as pass-through, but parsed with the notification message type and broadcast
        // with the arrived action.
        PushMessageEntity entity = PushTypeUtils.INSTANCE.parseMessage(message.getContent(), pushType, PushConstants.MessageType.MESSAGE_TYPE_NOTIFICATION);

        boolean isMessageFiltered = MessageFilterManager.getInstance().filterMessage(context, entity.getId());
        if (!isMessageFiltered) {
            sendNotificationMsgArrived(context, message.getContent());
        }
    }

    /**
     * 各种命令的结果回调
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        ImLog.logTagged(TAG, "onCommandResult : " + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // First and second command arguments, or null when the list is null or too short; a
        // one-element list gives cmdArg1 set and cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        ImLog.logFormatted(TAG, "cmdArg1: ", cmdArg1);
        // Each known command name is matched as a string; result code 0 counts as success and logs
        // the first argument, any other code logs the reason. Nothing here changes state.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                ImLog.logFormatted(TAG, "COMMAND_REGISTER success: ", cmdArg1);
            } else {
                ImLog.logFormatted(TAG, "COMMAND_REGISTER failed: ", message.getReason());
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                ImLog.logFormatted(TAG, "COMMAND_SET_ALIAS success: ", cmdArg1);
            } else {
                ImLog.logFormatted(TAG, "COMMAND_SET_ALIAS failed: ", message.getReason());
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                ImLog.logFormatted(TAG, "COMMAND_UNSET_ALIAS success: ", cmdArg1);
            } else {
                ImLog.logFormatted(TAG, "COMMAND_UNSET_ALIAS failed: ", message.getReason());
            }
        } else if ("set-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                ImLog.logFormatted(TAG, "COMMAND_SET_ACCOUNT success: ", cmdArg1);
            } else {
                ImLog.logFormatted(TAG, "COMMAND_SET_ACCOUNT failed: ", message.getReason());
            }
        } else if ("unset-account".equals(command)) {
            if (message.getResultCode() == 0L) {
                ImLog.logFormatted(TAG, "COMMAND_UNSET_ACCOUNT success: ", cmdArg1);
            } else {
                ImLog.logFormatted(TAG, "COMMAND_UNSET_ACCOUNT failed: ", message.getReason());
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                ImLog.logFormatted(TAG, "COMMAND_SUBSCRIBE_TOPIC success: ", cmdArg1);
            } else {
                ImLog.logFormatted(TAG, "COMMAND_SUBSCRIBE_TOPIC failed: ", message.getReason());
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                ImLog.logFormatted(TAG, "COMMAND_UNSUBSCRIBE_TOPIC success: ", cmdArg1);
            } else {
                ImLog.logFormatted(TAG, "COMMAND_UNSUBSCRIBE_TOPIC failed: ", message.getReason());
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Both arguments are logged, joined by "~".
                ImLog.logFormatted(TAG, "COMMAND_SET_ACCEPT_TIME success: ", cmdArg1, "~", cmdArg2);
            } else {
                ImLog.logFormatted(TAG, "COMMAND_SET_ACCEPT_TIME failed: ", message.getReason());
            }
        } else {
            // Any command name not matched above ends here, and only its reason is logged.
            ImLog.logFormatted(TAG, "else: ", message.getReason());
        }
    }

    /**
     * 注册返回信息
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        ImLog.logTagged(TAG, "onReceiveRegisterResult : " + message.toString());

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);

        // Only a register command with result code 0 sends the token; the first argument is taken
        // as the registration id and is null when no arguments came.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                KPush.INSTANCE.init(context, null);
                ImLog.logTagged(TAG, "onReceiveRegisterResult success regId : " + cmdArg1);
                sendToken(context, cmdArg1);
            } else {
                ImLog.logTagged(TAG, "onReceiveRegisterResult failure");
            }
        }
    }

    /**
     * Logs the requested permissions. When both the device and the app's target SDK are API 23 or
     * later, it opens PermissionActivity2 and passes the array under "permissions".
     */
    @Override
    public void onRequirePermissions(Context context, String[] permissions) {
        super.onRequirePermissions(context, permissions);
        Log.e(TAG, "onRequirePermissions is called. need permission"
                + arrayToString(permissions));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            intent.putExtra("permissions", permissions);
            intent.setComponent(new ComponentName(context.getPackageName(),
                    PermissionActivity2.class.getCanonicalName()));
            // NEW_TASK lets startActivity run from a non-activity context such as this receiver's;
            // EXCLUDE_FROM_RECENTS keeps the screen out of the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        }
    }

    /**
     * Puts a space before the first entry and after each one, so {"a","b"} gives " a b " and an
     * empty array gives " ".
     */
    public String arrayToString(String[] array) {
        String result = " ";
        for (String s : array) {
            result += s + " ";
        }
        return result;
    }

    public void sendPushMsg(Context context, String msg) {
        ImLog.logRemote(TAG, "sendPushMsg = " + msg);

        Intent intent = new Intent();
        // Broadcast for pass-through content; setPackage limits delivery to receivers in this
        // app's own package.
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG");
        intent.putExtra("msg", msg);
        intent.putExtra("type", String.valueOf(pushType.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void sendNotificationMsgArrived(Context context, String msg) {
        ImLog.logRemote(TAG, "sendNotificationMsgArrived = " + msg);

        Intent intent = new Intent();
        // Same extras as sendPushMsg under the notification-arrived action.
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG.notification_arrived");
        intent.putExtra("msg", msg);
        intent.putExtra("type", String.valueOf(pushType.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void sendNotificationMsgClick(Context context, String msg) {
        ImLog.logRemote(TAG, "sendNotificationMsgClick = " + msg);

        Intent intent = new Intent();
        // Same extras as sendPushMsg under the notification-click action.
        intent.setAction("com.iqiyi.pushsdk.PUSH_MSG.notification_click");
        intent.putExtra("msg", msg);
        intent.putExtra("type", String.valueOf(pushType.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void sendToken(Context context, String token) {
        ImLog.logTagged(TAG, "sendToken = " + token);

        Intent intent = new Intent();
        // Same extras layout as the message broadcasts, with the registration id in "msg" under
        // the token action.
        intent.setAction("com.iqiyi.pushsdk.TOKEN_MSG");
        intent.putExtra("msg", token);
        intent.putExtra("type", String.valueOf(pushType.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
