/*
 * Push SDK entry point: each UniPushMessageReceiver callback logs the incoming message and hands
 * it to FGPushHandleService through the matching start helper. Parsing and dispatch then run on
 * the service's worker thread instead of inside the callback. onIMPush only calls the superclass
 * and logs; it starts no service.
 */
package com.iqiyi.selmeno.fgpush;

import android.content.Context;

import com.iqiyi.pushsdk.UniPushMessageReceiver;

/**
 * <p>
 *     消息推送接收器，由推送SDK调用，收到消息后将具体处理任务分发到
 *     {@link FGPushHandleService}, 尽快返回，不要做耗时过长的操作
 * </p>
 */
public class FGPushReceiver extends UniPushMessageReceiver {
    /**
     * Tag used only for the android.util.Log debug lines below.
     */
    private String logTag = FGPushReceiver.class.getSimpleName();

    /**
     * 展示自有服务器推送的通知
     */
    @Override
    public void onMessage(Context context, String msg, String sdkType) {
        // The full message body is written to the debug log.
        android.util.Log.d(logTag, "onMessage, iqiyi channel msg is: " + msg + " ,sdkType is: " + sdkType);
        FGPushHandleService.startActionOnMessage(context, msg, sdkType);
    }

    /**
     * 收到服务器推送的通知
     */
    @Override
    public void onNotificationArrived(Context context, String msg, String sdkType) {
        android.util.Log.d(logTag, "onNotificationArrived, third channel msg is: " + msg + " ,sdkType is: " + sdkType);
        FGPushHandleService.startActionOnArrived(context, msg, sdkType);
    }

    /**
     * 处理服务器推送通知的点击事件
     */
    @Override
    public void onNotificationClicked(Context context, String msg, String sdkType) {
        android.util.Log.d(logTag, "onNotificationClicked, third channel msg is: " + msg + " ,sdkType is: " + sdkType);
        FGPushHandleService.startActionOnClicked(context, msg, sdkType);
    }

    @Override
    public void onPECMsgReceived(Context context, String msg, String pecType) {
        android.util.Log.d(logTag, "onPECMsgReceived, pec channel msg is: " + msg + " , pecType is: " + pecType);
        // pecType travels in its own extra, so this path never carries an sdkType.
        FGPushHandleService.startActionOnPECReceived(context, msg, pecType);
    }

    @Override
    public void onIMPush(Context context, int pushId, String content, long msgId) {
        // The superclass handling runs first, then the log line.
        super.onIMPush(context, pushId, content, msgId);
        android.util.Log.d(logTag, "onIMPush, IMPush channel msg is: " + content + " , msgId is: " + msgId);
    }

}
