package com.iqiyi.selmeno;

import android.view.Surface;

import java.util.Map;

/**
 * A player the app drives: NullPlayer, SystemPlayer and the Puma wrapper implement it, and the
 * player factory registered by PlayerAppLike hands it out.
 */
public interface PlayerInstance {

    void setRect(int x, int y, int width, int height);

    boolean attachSurface(Surface surface, boolean b);

    void setSurface(Surface surface);

    void setMediaInfo(MediaInfo mediaInfo);

    MediaInfo getMediaInfo();

    void prepare();

    void start();

    void seekTo(int position);

    void stop();

    void pause();

    void suspend();

    void resume();

    void release();

    void reset();

    int getDuration();

    int getCurrentPosition();

    int getPlayerType();

    Map<String, String> getInfo();

    Object getOption(String optionId, Object defaultValue);

    boolean renderSurface(Surface surface);
}
