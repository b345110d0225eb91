/*
 * Callbacks a Player sends to a listener held in its EventDispatcher, plus setters for the view,
 * context and tag the listener is given. Most events pass the Player they came from.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.view.View;

/**
 * A listener bound to a Player's EventDispatcher; the tag is its place there.
 */
public interface PlayerListener {

    void setView(View view);

    Player getControl();

    int getTag();

    void setTag(int tag);

    void setContext(Context context);

    /**
     * The first pair is the view's size and the second pair is the video's own size.
     */
    void onSizeChanged(int width, int height, int videoWidth, int videoHeight);

    void onStateChanged(Player player, int state);

    void onPrepared(Player player, int width, int height);

    void onStarted(Player player, int delay, int cacheDelay);

    void onExtra(Player player, int what, Object extra, Object extra2);

    void onData(Player player, Object data);

    void onInfo(Player player, String info, String extra);

    boolean onFirstDraw();

    boolean onPrepareRequested(Player player);

    boolean onProgress(Player player, long progressMillis);

    /**
     * Reports a buffered range as start and end times in milliseconds.
     */
    boolean onBuffer(Player player, long startMillis, long endMillis);

    void onCompletion(Player player);

    boolean onSeek(Player player, long seekPos, long skipDuration);

    void onOperation(Player player, int operation);
}
