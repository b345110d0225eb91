/*
 * Keeps the attached view's screen on from the start callback until completion or any state
 * change.
 */
package com.iqiyi.selmeno;

/**
 * Used to keep the screen on during playback.
 */
public class ScreenAwakeListener extends DefaultPlayerListener {
    public ScreenAwakeListener(Player control) {
        super(control);
    }

    @Override
    public void onStarted(Player player, int delay, int cacheDelay) {
        keepScreenOn();
    }

    @Override
    public void onCompletion(Player player) {
        releaseScreenOn();
    }

    @Override
    public void onStateChanged(Player player, int state) {
        releaseScreenOn();
    }

    protected void keepScreenOn() {
        // Does nothing until a view has been set through the builder.
        if (super.view != null) {
            this.view.setKeepScreenOn(true);
        }
    }

    protected void releaseScreenOn() {
        if (super.view != null) {
            this.view.setKeepScreenOn(false);
        }
    }

}
