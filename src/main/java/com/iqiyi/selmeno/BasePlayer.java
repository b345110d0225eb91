/*
 * Holds the state every PlayerInstance shares. Subclasses read the fields directly, and listener
 * stays null until init or setConfig is called.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.view.Surface;

/**
 * Common state of a player: its context, the config that receives its events, the media it plays,
 * its surface and its display rect.
 */
public abstract class BasePlayer implements PlayerInstance {

    protected Context context;

    protected PlayerConfig listener;

    protected MediaInfo playInfo;

    private Surface surface;

    protected int left, top, width, height;

    public BasePlayer(Context context) {
        this.context = context;
    }

    public void init(PlayerConfig config) {
        setConfig(config);
    }

    public void setConfig(PlayerConfig config) {
        this.listener = config;
    }

    /**
     * Stores the rect first. Before a config is set, only the fields change.
     */
    @Override
    public void setRect(int x, int y, int width, int height) {
        this.left = x;
        this.top = y;
        this.width = width;
        this.height = height;
        if (listener != null) {
            listener.setRect(x, y, width, height);
        }
    }

    @Override
    public void setMediaInfo(MediaInfo mediaInfo) {
        this.playInfo = mediaInfo;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return playInfo;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public Surface getSurface() {
        return surface;
    }

    /**
     * Clears both the surface and the media.
     */
    @Override
    public void release() {
        surface = null;
        playInfo = null;
    }

    /**
     * Unlike release, reset keeps the surface and drops only the media.
     */
    @Override
    public void reset() {
        playInfo = null;
    }
}
