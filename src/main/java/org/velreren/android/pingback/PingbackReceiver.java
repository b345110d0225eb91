/*
 * Handles a delayed pingback broadcast. The action must match and the network must be available.
 * Only then is the target time carried in the extras passed to the PingbackManager singleton's
 * scheduleDelay. Any other non-null intent is only logged.
 */
package org.velreren.android.pingback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iqiyi.selmeno.NetworkStatus2;
import com.iqiyi.selmeno.PingbackLogger;
import com.iqiyi.selmeno.PingbackManager;

public class PingbackReceiver extends BroadcastReceiver {

    public static final String ACTION = "org.velreren.android.pingback.action.DELAY_TIME_UP";
    public static final String PINGBACK_TARGET_TIME = "pingback_target_time";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is dropped without logging.
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();

        if (NetworkStatus2.isNetworkAvailable(context) && TextUtils.equals(ACTION, action)) {
            // A missing extra yields 0, which is still passed on.
            long targetTime = intent.getLongExtra(PINGBACK_TARGET_TIME, 0);
            PingbackManager.getInstance().scheduleDelay(targetTime);
            PingbackLogger.verbose("PingbackManager.PingbackReceiver", "Alarm received : targetTime is ", targetTime);
        } else {
            PingbackLogger.verbose("PingbackManager.PingbackReceiver","Alarm received, but network is not available");
        }
    }
}
