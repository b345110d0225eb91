/*
 * Turns foreground and background switches into pingbacks and drives the shared stay timer. The
 * constructor marks the session start and installs a listener on the timer singleton, so every
 * stay time the timer reports, restored or updated, goes out as a close pingback with the current
 * page source. Coming to the foreground starts the timer, sends an open pingback with the session
 * id and elapsed time, then marks the session idle. Going to the background only stops the timer.
 */
package com.iqiyi.jinshi.app;

import android.content.Context;
import android.util.Log;

import com.iqiyi.selmeno.AppStayTimer;
import com.iqiyi.selmeno.PingbackConfig2;
import com.iqiyi.selmeno.PingbackSession;
import com.iqiyi.selmeno.pingback.params.AppClosePbParam;
import com.iqiyi.selmeno.pingback.params.AppOpenPbParam;
import com.iqiyi.qiyipingback.api.AppStateChangeListener;

public class SelmenoAppStateListener extends AppStateChangeListener {
    private final String tag = SelmenoAppStateListener.class.getSimpleName();
    Context context;
    AppStayTimer stayTimeTracker;

    public SelmenoAppStateListener(Context context) {
        this.context = context;
        PingbackSession.markStart();
        stayTimeTracker = AppStayTimer.getInstance();
        stayTimeTracker.setListener(new AppStayTimer.StayTimeListener() {
            @Override
            public void onStayRestored(long lastStayTime) {
                Log.d(tag, "onStartSendStayTime lastStayTime " + lastStayTime);
                // A negative restored stay time is skipped, while zero and above are sent. Updated
                // stay times in onStayUpdated are sent with no check at all.
                if (lastStayTime >= 0) {
                    Log.d(tag, "onStartSendStayTime send lastStayTime " + lastStayTime);
                    PingbackConfig2.getShowSender().sendParam(new AppClosePbParam(PingbackSession.getPageSource(), "", String.valueOf(lastStayTime)));
                }
            }

            @Override
            public void onStayUpdated(long stayTime) {
                Log.d(tag, "onStopSendStayTime send stayTime " + stayTime);
                PingbackConfig2.getShowSender().sendParam(new AppClosePbParam(PingbackSession.getPageSource(), "", String.valueOf(stayTime)));
            }
        });
    }

    private void onAppShow() {
        Log.d(tag, "onAppShow send open");
        stayTimeTracker.start();
        // The elapsed value is read here, before markIdle is called two lines below, so the open
        // pingback carries the time measured before that call.
        AppOpenPbParam param = new AppOpenPbParam(PingbackSession.getPageSource(), PingbackSession.getSessionId(), String.valueOf(PingbackSession.getElapsed()));
        param.send();
        PingbackSession.markIdle();
    }

    private void onAppHide() {
        Log.d(tag, "onAppHide");
        stayTimeTracker.stop();
    }

    // Called with true when the app comes to the foreground, false when it goes to the background.
    @Override
    public void onStateChanged(boolean newForeground) {
        if (newForeground) {
            onAppShow();
        } else {
            onAppHide();
        }
    }
}
