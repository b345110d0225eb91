/*
 * Times a playback session by stamping SystemClock.elapsedRealtime into timeTraces under the name
 * of each operation and callback. On the first drawn frame it derives the preparation and
 * first-frame durations. With debugEnabled it adds a TextView overlay to the FrameLayout it is
 * given and prints player info, all stamps and the durations there; otherwise it logs the two
 * durations. A setdatasource operation clears the map, so each new source is timed from scratch.
 */
package com.iqiyi.selmeno;

import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class PlayerDebugListener extends DefaultPlayerListener {
    /**
     * Read when setView runs, so it must be set before the listener is built.
     */
    public static boolean debugEnabled = false;
    TextView infoView;

    Map<String, Long> timeTraces = new HashMap<>();

    public PlayerDebugListener(Player control) {
        super(control);
    }

    @Override
    public void setView(View view) {
        // Without debugEnabled the view is not stored at all.
        if (debugEnabled) {
            this.view = view;
            infoView = new TextView(this.view.getContext());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Places the overlay 60 px below the top of the frame.
            layoutParams.topMargin = 60;
            ((FrameLayout) this.view).addView(infoView, layoutParams);
            infoView.setBackgroundColor(0x3f000000);
            infoView.setTextColor(0xfff3f3f3);
        }
    }

    @Override
    public void onPrepared(Player player, int width, int height) {
        timeTraces.put("prepared", SystemClock.elapsedRealtime());
    }

    @Override
    public void onStarted(Player player, int delay, int cacheDelay) {
        timeTraces.put("started", SystemClock.elapsedRealtime());
        if (debugEnabled && infoView != null) {
            infoView.setText("started");
            infoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStateChanged(Player player, int state) {
        if (debugEnabled && infoView != null) {
            infoView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onFirstDraw() {
        timeTraces.put("1stDraw", SystemClock.elapsedRealtime());
        // A missing stamp makes the Long unboxing throw, which the empty catch swallows, so
        // nothing is shown or logged for that frame.
        try {

            if (debugEnabled) {
                String info = this.getControl().getSession().getInfo().toString();
                // Example: setdatasource at 1000, prepared at 1300, start at 1350 and 1stDraw at
                // 1600 give 300, 250 and a 550 total.
                long preparationTime = timeTraces.get("prepared") - timeTraces.get("setdatasource");
                long firstFrameTime = timeTraces.get("1stDraw") - timeTraces.get("start");

                if (infoView != null) {
                    infoView.setText("==============================\nPlayerInfos:\n" + info
                            + "\n==============================\nOperationTraces:\n"
                            + timeTraces.toString() + "\n==============================\nTimeTraces:\nprepared-setdatasource=" + preparationTime + "\n1stDraw-start=" + firstFrameTime + "\ntotalTime(ms)=" + (preparationTime + firstFrameTime));
                }
            } else {
                this.getControl().getSession().getInfo().toString();
                long preparationTime = timeTraces.get("prepared") - timeTraces.get("setdatasource");
                long firstFrameTime = timeTraces.get("1stDraw") - timeTraces.get("start");
                Logger.i("player_infos", "preparetime=" + preparationTime + ",starttime=" + firstFrameTime);
            }
        } catch (Exception e) {
        }

        return false;
    }

    @Override
    public void onOperation(Player player, int operation) {
        String opName = "null";
        switch (operation) {
            case 0:
                opName = "setdatasource";
                // Clearing before the put below keeps stamps from an earlier source out of this
                // source's durations.
                timeTraces.clear();
                break;
            case 1:
                opName = "prepare";
                break;
            case 2:
                opName = "start";
                break;
            case 3:
                opName = "pause";
                break;
            case 4:
                opName = "stop";
                break;
            case 5:
                opName = "seek";
                break;
            default:
                break;
        }
        // Unknown codes are all stamped under "null"; a repeated operation overwrites its earlier
        // stamp.
        timeTraces.put(opName, SystemClock.elapsedRealtime());

    }
}
