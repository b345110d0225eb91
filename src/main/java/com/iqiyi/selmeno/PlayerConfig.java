/*
 * Declares the callbacks a player reports its events to, plus setRect for placing its picture.
 * Each event except onVideoSizeChanged names the PlayerInstance it concerns, so an implementation
 * can tell which player reported it. Several events appear twice under different names and types,
 * in the system player's shape and in the Puma engine's.
 */
package com.iqiyi.selmeno;

import com.norvabex.player.mctoplayer.MctoPlayerError;
import com.norvabex.player.mctoplayer.MctoPlayerMovieSetting;

/**
 * What a player is configured with at init: the receiver of its events, in the system player's
 * terms (onCompletion, onSeekComplete...) and in the Puma engine's (onCompleted, onSeekSuccess...).
 */
public interface PlayerConfig {

    void setRect(int x, int y, int width, int height);

    void onPrepared(PlayerInstance player, int videoWidth, int videoHeight);

    void onBufferingUpdate(PlayerInstance player, int percent);

    void onCompletion(PlayerInstance player);

    void onError(PlayerInstance player, int what);

    void onFirstFrame(PlayerInstance player);

    void onInfo(PlayerInstance player, String what, String extra);

    /**
     * The position is an int here, while onSeekSuccess reports it as a long.
     */
    void onSeekComplete(PlayerInstance player, int duration, int position);

    void onReady(PlayerInstance player);

    void onStart(PlayerInstance player, int videoWidth, int videoHeight);

    void onBufferProgress(PlayerInstance player, long progress);

    void onCompleted(PlayerInstance player);

    void onSeekSuccess(PlayerInstance player, int duration, long position);

    /**
     * Unlike the other events, it carries no PlayerInstance, only the picture's new bounds.
     */
    void onVideoSizeChanged(int left, int top, int width, int height);

    /**
     * The three onError overloads differ by argument: an int code, an MctoPlayerError, or a string
     * code with its detail.
     */
    void onError(PlayerInstance player, MctoPlayerError error);

    void onError(PlayerInstance player, String code, String detail);

    void onCallback(PlayerInstance player, String what, String extra);

    void onStreamStateChanged(PlayerInstance player, int state, MctoPlayerMovieSetting current, MctoPlayerMovieSetting next);
}
