package com.iqiyi.selmeno;

/**
 * What a player is configured with at init: the receiver of its events.
 */
public interface PlayerConfig {

    void setRect(int x, int y, int width, int height);

    void onPrepared(PlayerInstance player, int videoWidth, int videoHeight);

    void onBufferingUpdate(PlayerInstance player, int percent);

    void onCompletion(PlayerInstance player);

    void onError(PlayerInstance player, int what);

    void onFirstFrame(PlayerInstance player);

    void onInfo(PlayerInstance player, String what, String extra);

    void onSeekComplete(PlayerInstance player, int duration, int position);
}
