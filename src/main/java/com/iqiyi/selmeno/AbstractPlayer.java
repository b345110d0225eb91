/*
 * Maps each PlayerInstance call onto the engine-style abstract methods a subclass implements. For
 * example, attachSurface goes to switchSurface, renderSurface to wakeup, suspend to sleep and
 * getCurrentPosition to getCurrentTime. Option reads go through invoke with a fallback to the
 * caller's default.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.view.Surface;

import java.util.Map;

/**
 * Base of a player written against the engine's own terms (video rect, sleep and wakeup, current
 * time, player info, commands): the PlayerInstance calls are answered through them.
 */
public abstract class AbstractPlayer extends BasePlayer {

    public AbstractPlayer(Context context) {
        super(context);
    }

    public abstract void setVideoRect(int x, int y, int width, int height);

    public abstract boolean wakeup(Surface surface);

    public abstract void sleep();

    public abstract void switchBitstream(int bits);

    public abstract int getCurrentTime();

    public abstract Map<String, String> getPlayerInfo();

    public abstract boolean switchSurface(Surface surface, boolean showVideo);

    public abstract Object invoke(String cmd, Object val);

    /**
     * This replaces BasePlayer.setRect, so the rect fields are not stored here and the config is
     * not told; only setVideoRect runs.
     */
    @Override
    public void setRect(int x, int y, int width, int height) {
        setVideoRect(x, y, width, height);
    }

    @Override
    public boolean attachSurface(Surface surface, boolean showVideo) {
        return switchSurface(surface, showVideo);
    }

    @Override
    public boolean renderSurface(Surface surface) {
        return wakeup(surface);
    }

    @Override
    public void suspend() {
        sleep();
    }

    @Override
    public int getCurrentPosition() {
        return getCurrentTime();
    }

    @Override
    public Map<String, String> getInfo() {
        return getPlayerInfo();
    }

    @Override
    public Object getOption(String optionId, Object defaultValue) {
        // A null answer from invoke means no value. For example, getOption("x", 5) returns 5 when
        // invoke returns null, and returns invoke's value otherwise.
        Object value = invoke(optionId, defaultValue);
        return value == null ? defaultValue : value;
    }
}
