/*
 * Supplies a do-nothing PlayerListener that concrete listeners extend, overriding only the
 * callbacks they need. It holds the Player it was built for plus an optional view and context,
 * which PlayerBuilder forwards before registering it. Each callback with a boolean result returns
 * false here.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.view.View;

public class DefaultPlayerListener implements PlayerListener {
    /**
     * Stays -1 until PlayerBuilder.bindListener stores the value returned by the dispatcher's
     * addListener.
     */
    private int tag = -1;
    protected Player control;
    protected View view;
    protected Context context;

    @Override
    public void setView(View view) {
        this.view = view;
    }

    /**
     * Final, like getTag and setTag, so subclasses cannot override the player and tag accessors.
     */
    @Override
    public final Player  getControl() {
        return control;
    }

    @Override
    public final int getTag() {
        return tag;
    }

    @Override
    public final void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    public void setContext(Context context) {
        this.context = context;
    }

    public DefaultPlayerListener(Player control) {
        this.control = control;
    }

    @Override
    public void onSizeChanged(int width, int height, int videoWidth, int videoHeight) {
    }

    @Override
    public void onStateChanged(Player player, int state) {
    }

    @Override
    public void onPrepared(Player player, int width, int height) {
    }

    @Override
    public void onStarted(Player player, int delay, int cacheDelay) {
    }

    @Override
    public void onExtra(Player player, int what, Object extra, Object extra2) {
    }

    @Override
    public void onData(Player player, Object data) {
    }

    @Override
    public void onInfo(Player player, String info, String extra) {
    }

    @Override
    public boolean onFirstDraw() {
        return false;
    }

    @Override
    public boolean onPrepareRequested(Player player) {
        return false;
    }

    @Override
    public boolean onProgress(Player player, long progressMillis) {
        return false;
    }

    @Override
    public boolean onBuffer(Player player, long startMillis, long endMillis) {
        return false;
    }

    @Override
    public void onCompletion(Player player) {
    }

    @Override
    public boolean onSeek(Player player, long seekPos, long skipDuration) {
        return false;
    }

    @Override
    public void onOperation(Player player, int operation) {
    }
}
