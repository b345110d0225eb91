/*
 * Bridges vivo push SDK callbacks to the app's own broadcasts, which BaseUniBroadcast subclasses
 * handle. A notification click takes the "data" param from the message and, if it is non-empty,
 * rebroadcasts it as a click action. A new registration id is rebroadcast as a token action. Both
 * intents tag the channel with the vivo push type value as a string.
 */
package com.iqiyi.vivopush.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.selmeno.ImLog;
import com.iqiyi.selmeno.VivoPushMessage;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.uni.BaseUniBroadcast;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import java.util.Map;

public class VivoPushMessageReceiver extends OpenClientPushMessageReceiver {
    public static final String TAG = "VivoPushMessageReceiver";
    private final static PushType pushType=PushType.VIVO_PUSH;
    @Override
    public void onNotificationMessageClicked(Context context, VivoPushMessage vivoPushMessage) {
        ImLog.logTagged(TAG,"onNotificationMessageClicked is called. " + vivoPushMessage.toString());
        String content = extractContent(context, vivoPushMessage);
        // Clicks without a "data" param, or with an empty one, are dropped and never rebroadcast.
        if(TextUtils.isEmpty(content))
            return;
        sendNotificationMsgClick(context,content);
    }

    @Deprecated
    @Override
    public void onReceiveRegId(Context context, String s) {
      ImLog.logRemote(TAG,"regId:"+s);
      // The id is forwarded even if empty; BaseUniBroadcast then drops an empty token.
      sendToken(context,s);

    }

    private String extractContent(Context context, VivoPushMessage vivoPushMessage) {
        String content = "";
        // A null map leaves the "" default, while a map without "data" yields null; the caller
        // treats both as empty.
        Map<String, String> params = vivoPushMessage.getParams();
        if (params != null) {
            content = params.get("data");
        }
        ImLog.logTagged(TAG,"vivo content is:" + content);
        return content;
    }

    public void sendNotificationMsgClick(Context context,String msg){
        ImLog.logTagged(TAG,"sendNotificationMsgClick = " + msg);
        Intent intent = new Intent();
        intent.setAction(BaseUniBroadcast.ACTION_PUSH_NOTIFICATION_CLICKED);
        intent.putExtra(BaseUniBroadcast.INTENT_MSG, msg);
        // Sent as a String because BaseUniBroadcast reads this extra with getStringExtra.
        intent.putExtra(BaseUniBroadcast.INTENT_TYPE, String.valueOf(PushType.VIVO_PUSH.value()));
        // setPackage limits delivery to receivers in this app's package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    public void sendToken(Context context,String msg){
        ImLog.logTagged(TAG,"sendToken = " + msg);
        Intent intent = new Intent();
        intent.setAction(BaseUniBroadcast.ACTION_TOKEN_MSG);
        intent.putExtra(BaseUniBroadcast.INTENT_MSG, msg);
        intent.putExtra(BaseUniBroadcast.INTENT_TYPE, String.valueOf(PushType.VIVO_PUSH.value()));
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

}
