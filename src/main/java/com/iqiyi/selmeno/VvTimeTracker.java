/*
 * Measures one player's view and sends VVLogParams reports: one at the first frame, and a final
 * one with length and played seconds when the state changes or playback completes. Played time is
 * summed from elapsedRealtime segments: onStarted opens a segment, operation 3 closes it, and
 * accumulatePlayTime adds the time since playStartTime. A non-null vvParams marks an open view,
 * and each final report clears it and totalPlayedTime.
 */
package com.iqiyi.selmeno;

import android.os.SystemClock;

import com.iqiyi.App;
import com.iqiyi.selmeno.pingback.params.VVLogParams;

/**
 * 统计vv相关信息.
 */

public class VvTimeTracker extends DefaultPlayerListener {
    private static final String TAG = "qs";

    public VvTimeTracker(Player playerControl) {
        super(playerControl);
    }

    /**
     * Non-null between the first-frame report and the final report.
     */
    VVLogParams vvParams;
    long totalPlayedTime;
    long playStartTime;
    /**
     * Stops a closed segment from being counted again by a later state change.
     */
    boolean trackingPaused;

    @Override
    public boolean onFirstDraw() {
        // Only the first frame of a view reports; later frames skip until a final report clears
        // vvParams.
        if (vvParams == null) {
            if (control != null && control.getSession() != null && control.getSession().getMediaInfo() != null) {
                MediaInfo mediaInfo = control.getSession().getMediaInfo();
                if (mediaInfo != null) {
                    vvParams = new VVLogParams(mediaInfo.headers).setVe(FeedParamUtils.generateId(App.get(),mediaInfo.headers));
                    vvParams.send();
                } else {
                    vvParams = null;
                }
            }
            // Counts time from onStarted to the first frame; this runs even when no media info was
            // found.
            accumulatePlayTime();
        }
        return super.onFirstDraw();
    }

    @Override
    public void onOperation(Player playerControl, int operation) {
        super.onOperation(playerControl, operation);
        // Only a pause (operation 3) ends a segment.
        if (operation != 3) {
            return;
        }
        if (!trackingPaused) {
            accumulatePlayTime();
        }
        trackingPaused = true;
    }

    @Override
    public void onStarted(Player playerControl, int videowidth, int videoHeight) {
        super.onStarted(playerControl, videowidth, videoHeight);
        markSegmentStart();
        trackingPaused = false;
    }

    @Override
    public void onStateChanged(Player playerControl, int stateCode) {
        // Any state change with an open view sends the final report, with pt taken from the
        // duration. Times are whole seconds by integer division, so 65,400 ms gives "65".
        if (vvParams != null && playerControl != null) {
            if (!trackingPaused) {
                accumulatePlayTime();
            }
            vvParams.setT("2").setPt(String.valueOf(playerControl.getDuration() / 1000))
                    .setTm(String.valueOf(totalPlayedTime / 1000))
                    .send();
            // clean vv info
            vvParams = null;
            totalPlayedTime = 0;
        }
        super.onStateChanged(playerControl, stateCode);
    }

    @Override
    public void onCompletion(Player playerControl) {
        if (vvParams != null && playerControl != null) {
            // send pb params.
            accumulatePlayTime();
            // Completion reports the current position as pt, instead of the duration.
            vvParams.setT("2").setPt(String.valueOf(playerControl.getCurrentPosition() / 1000)).setTm(String.valueOf(totalPlayedTime / 1000)).send();
            // clean vv info
            vvParams = null;
            totalPlayedTime = 0;
        }
        super.onCompletion(playerControl);
    }

    private void accumulatePlayTime() {
        // With start 10,000 and now 12,500, this adds 2,500 and moves the start to 12,500, so a
        // repeated call adds only new time.
        totalPlayedTime += SystemClock.elapsedRealtime() - playStartTime;
        playStartTime = SystemClock.elapsedRealtime();
    }

    private void markSegmentStart() {
        playStartTime = SystemClock.elapsedRealtime();
    }

}
