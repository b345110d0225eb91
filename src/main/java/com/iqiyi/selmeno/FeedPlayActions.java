/*
 * Actions a feed screen can trigger on its play controller.
 */
package com.iqiyi.selmeno;

public interface FeedPlayActions {
    void setInteractionLocked(boolean activated);


    void attachScrollListener();

    void handleScrollEnd();

    void releasePlayer();
}
