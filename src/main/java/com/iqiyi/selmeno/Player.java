package com.iqiyi.selmeno;

import android.view.Surface;

/**
 * What a VideoPlayerView drives: a player session (a PlayerInstance) with its state and the
 * listeners of its EventDispatcher. It takes the surface of the view's surface controller.
 */
public interface Player extends SurfaceListener {

    void setEventDispatcher(EventDispatcher dispatcher);

    EventDispatcher getEventDispatcher();

    PlayerInstance getSession();

    int getState();

    boolean isReady();

    void setDataSource(MediaInfo info);

    void prepare();

    void startPlaying();

    void start();

    void pause();

    void resume();

    void suspend();

    void play();

    void stop();

    void seekTo(int position);

    void release();

    void setSurface(Surface surface);

    int getDuration();

    int getCurrentPosition();
}
