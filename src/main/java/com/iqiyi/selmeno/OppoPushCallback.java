/*
 * Receives result callbacks from the push client and writes one log line per outcome. Every
 * handler treats response code 0 as success. A successful registration also broadcasts the
 * registration id to receivers inside the app's own package. The context passed to the constructor
 * is used only for that broadcast.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.Intent;

import com.iqiyi.pushservice.PushType;

import java.util.Arrays;
import java.util.List;

public class OppoPushCallback extends PushEventHandler {
    /**
     * Held for the object's lifetime and read only by onRegister when the code is 0. It must be
     * non-null by then, because sendTokenBroadcast calls getPackageName on it.
     */
    private Context context;
    public OppoPushCallback(Context context) {
        this.context = context;
    }
    /**
     * 注册回调
     *
     * @param responseCode : 0 代表注册成功, 非0代表注册失败
     * @param registerId   : 注册 id
     */
    @Override
    public void onRegister(int responseCode, String registerId) {
        // Only code 0 counts as success. On failure the second argument is logged as a message
        // rather than an id, so code 5 logs "code=5, msg=" followed by whatever string was passed.
        if (responseCode == 0) {
            logCallback("注册成功", "registerId:" + registerId);
            // The broadcast is sent only on this path, so a failed registration delivers nothing
            // to token receivers.
            sendTokenBroadcast(context, registerId);
        } else {
            logCallback("注册失败", "code=" + responseCode + ", msg=" + registerId);
        }
    }

    @Override
    public void onUnregister(int responseCode) {
        if (responseCode == 0) {
            logCallback("注销成功", "code=" + responseCode);
        } else {
            logCallback("注销失败", "code=" + responseCode);
        }
    }

    @Override
    public void onGetAliases(int responseCode, List<PushSubscription> list) {
        if (responseCode == 0) {
            // The list is dereferenced only when the code is 0, so failure callbacks may pass any
            // list. Arrays.toString joins each element's toString, giving for example "[a, b]" for
            // two subscriptions.
            logCallback("获取别名成功", "code=" + responseCode + ", msg=" + Arrays.toString(list.toArray()));
        } else {
            logCallback("获取别名失败", "code=" + responseCode);
        }
    }

    @Override
    public void onSetAliases(int responseCode, List<PushSubscription> list) {
        if (responseCode == 0) {
            logCallback("设置别名成功", "code=" + responseCode +", msg="+ Arrays.toString(list.toArray()));
        } else {
            logCallback("设置别名失败", "code=" + responseCode);
        }
    }

    @Override
    public void onUnsetAliases(int responseCode, List<PushSubscription> list) {
        if (responseCode == 0) {
            logCallback("取消别名成功", "code=" + responseCode +", msg="+ Arrays.toString(list.toArray()));
        } else {
            logCallback("取消别名失败", "code=" + responseCode);
        }
    }

    @Override
    public void onSetTags(int responseCode, List<PushSubscription> list) {
        if (responseCode == 0) {
            logCallback("设置标签成功", "code=" + responseCode +", msg="+ Arrays.toString(list.toArray()));
        } else {
            logCallback("设置标签失败", "code=" + responseCode);
        }
    }

    @Override
    public void onUnsetTags(int responseCode, List<PushSubscription> list) {
        if (responseCode == 0) {
            logCallback("取消标签成功", "code=" + responseCode +", msg="+ Arrays.toString(list.toArray()));
        } else {
            logCallback("取消标签失败", "code=" + responseCode);
        }
    }

    @Override
    public void onGetTags(int responseCode, List<PushSubscription> list) {
        if (responseCode == 0) {
            logCallback("获取标签成功", "code=" + responseCode +", msg="+ Arrays.toString(list.toArray()));
        } else {
            logCallback("获取标签失败", "code=" + responseCode);
        }
    }

    /**
     * 获取到通知状态和PUSH状态时进行的回调
     *
     * @param responseCode     ：0 代表成功，非0代表失败
     * @param pushAndNotifySta 获取到的push和notify状态
     */
    @Override
    public void onPushStatus(int responseCode, int pushAndNotifySta) {
        // Both values must be 0 to count as normal, so code 0 with status 1 is logged as an error.
        if (responseCode == 0 && pushAndNotifySta == 0) {
            logCallback("Push状态正常", "code=" + responseCode + ", status=" + pushAndNotifySta);
        } else {
            logCallback("Push状态错误", "code=" + responseCode + ", status=" + pushAndNotifySta);
        }
    }

    @Override
    public void onNotificationStatus(int responseCode, int status) {
        // Same rule as onPushStatus: code 0 with status 2 is logged as an error.
        if (responseCode == 0 && status == 0) {
            logCallback("通知状态正常", "code=" + responseCode + ", status=" + status);
        } else {
            logCallback("通知状态错误", "code=" + responseCode + ", status=" + status);
        }
    }

    @Override
    public void onSetPushTime(int responseCode, String s) {
        // Logged the same way whatever the code, with no success or failure branch.
        logCallback("SetPushTime", "code=" + responseCode + ", result:" + s);
    }

    /**
     * Tags the log with OppoPushManager rather than this class, so these lines appear with the
     * manager's logs, e.g. "PushCallback, 注册成功: registerId:abc".
     */
    private void logCallback(String tip, String msg) {
        ImLog.logByClass(OppoPushManager.class, "PushCallback, " + tip + ": " + msg);
    }

    /**
     * Logs the token remotely, then sends an implicit-action broadcast with setPackage applied.
     * That limits delivery to receivers in the calling app's package. The token goes in the "msg"
     * extra.
     */
    public void sendTokenBroadcast(Context context, String sendToken) {
        ImLog.logRemote("OppoAdapter", "sendToken = " + sendToken);
        Intent intent = new Intent();
        intent.setAction("com.iqiyi.pushsdk.TOKEN_MSG");
        intent.putExtra("msg", sendToken);
        // The push type travels as a decimal String, not an int, so receivers must read it with
        // getStringExtra.
        intent.putExtra("type", String.valueOf(PushType.OP_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
