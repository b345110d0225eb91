package com.iqiyi.selmeno;

import android.view.View;

import venus.FeedEntity;

/**
 * A feed item that a play controller binds its floating player to: the controller finds the item's
 * view, plays its feed and tells it how playback goes.
 */
public interface PageItem {
    FeedEntity getFeed();

    View getItemView();

    void scheduleLoading();

    void reset();

    void onPlayStart();

    void onPlayStop();

    void onPlayState(int state);

    void setCallback(FeedPlayActions callback);

    void onBuffering();

    void onProgressUpdate(long progress, long duration);

    void onPlayFinished(Object convo);
}
