/*
 * Receives push callbacks through BaseUniBroadcast. Only onGetToken takes action: it uploads the
 * new device token, Uri-encoded, with a user-id key and a type code that PushTaskManager derives
 * from sdkType. The message, notification, PEC and IM callbacks only log their payloads.
 */
package com.iqiyi.pushsdk;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.iqiyi.selmeno.DeviceTokenUploader;
import com.iqiyi.selmeno.PushTaskManager;
import com.iqiyi.uni.BaseUniBroadcast;

public class UniPushMessageReceiver extends BaseUniBroadcast {

    public static final String TAG = "UniPushMessageReceiver";

    @Override
    public void onGetToken(Context context, String token, String sdkType) {
        // Logs under the "PushTaskManager" tag rather than TAG.
        Log.d("PushTaskManager", "get token success, sdkType is: " + sdkType);

        DeviceTokenUploader.uploadDeviceToken(context, PushTaskManager.toPushUserIdKey(sdkType), Uri.encode(token), false, PushTaskManager.toPushTypeCode(sdkType));
    }

    @Override
    public void onMessage(Context context, String message, String sdkType) {
        Log.d(TAG, "message is: " + message + ", sdkType is: " + sdkType);
    }

    @Override
    public void onNotificationClicked(Context context, String message, String sdkType) {
        Log.d(TAG, "message is: " + message + ", sdkType is: " + sdkType);
    }

    @Override
    public void onNotificationArrived(Context context, String message, String sdkType) {
        Log.d(TAG, "message is: " + message + ", sdkType is: " + sdkType);
    }


    @Override
    public void onPECMsgReceived(Context context, String message, String pecType) {
        Log.d(TAG, "message is: " + message + ", pecType is: " + pecType);
    }

    @Override
    public void onIMPush(Context context, int imSdkType, String imPushMessage, long messageTime) {
        Log.d(TAG, "message is: " + imPushMessage);
    }
}
