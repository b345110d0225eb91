// Stand-in for the Vivo push SDK receiver base (not served); push delivery is not rebuilt, so the SDK never calls it.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.selmeno.VivoPushMessage;

public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public void onNotificationMessageClicked(Context context, VivoPushMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
