// Stand-in for the OPPO (ColorOS) push SDK service base (not served); push delivery is not rebuilt, so the SDK never calls it.
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.iqiyi.selmeno.OpNotificationMessage;
import com.iqiyi.selmeno.OpPushMessage;
import com.iqiyi.selmeno.OpServiceMessage;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, OpPushMessage message) {
    }

    public void processMessage(Context context, OpNotificationMessage message) {
    }

    public void processMessage(Context context, OpServiceMessage message) {
    }
}
