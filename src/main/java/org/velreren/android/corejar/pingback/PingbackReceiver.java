/*
 * Receives a broadcast, reads the long extra named by PINGBACK_TARGET_TIME, passes it to
 * PingbackScheduler.onAlarm and then logs it.
 */
package org.velreren.android.corejar.pingback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iqiyi.selmeno.PingbackScheduler;
import com.iqiyi.selmeno.PingbackLog;

public class PingbackReceiver extends BroadcastReceiver
{

    public static final String PINGBACK_TARGET_TIME = "pingback_target_time";

    public PingbackReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent != null)
        {
            // A missing extra yields 0, which is still passed on; a null intent is ignored
            // entirely.
            long l = intent.getLongExtra("pingback_target_time", 0L);
            PingbackScheduler.onAlarm(l);
            PingbackLog.log("PingbackManager.PingbackReceiver", new Object[] {
                "Receiving alarm: ", Long.valueOf(l)
            });
        }
    }
}
