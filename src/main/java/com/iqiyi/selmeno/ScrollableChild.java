/*
 * Operations a layout drives on a scrollable view: scroll, fling, stop, settle and release.
 */
package com.iqiyi.selmeno;

public interface ScrollableChild {
    void scrollBy(int dx, int dy);

    boolean canScroll();

    void stopScroll();

    void flingBy(int dx, int dy);

    void settle();

    void release();
}
