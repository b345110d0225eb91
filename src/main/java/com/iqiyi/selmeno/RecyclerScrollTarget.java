/*
 * Drives a RecyclerView through the ScrollTarget calls.
 */
package com.iqiyi.selmeno;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

/**
 * A {@link ScrollTarget} to scroll {@link RecyclerView}
 */
public class RecyclerScrollTarget extends ScrollTarget<RecyclerView> {
    public RecyclerScrollTarget(RecyclerView target) {
        super(target);
    }

    @Override public void scrollBy(int dx, int dy) {
        // With no touch-type (type 0) nested scrolling parent, a vertical nested scroll is
        // restarted first. This gives the scroll that follows a nested scrolling parent to report
        // to.
        if (!target.hasNestedScrollingParent(0)) {
            target.stopNestedScroll(0);
            target.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL, 0);
        }
        target.scrollBy(dx, dy);
    }

    @Override public void flingBy(int dx, int dy) {
    }

    @Override public void stopScroll() {
        target.scrollToPosition(0);
    }

    @Override public void settle() {
        target.scrollToPosition(target.getAdapter().getItemCount() - 1);
    }

    @Override public void release() {
        target.stopScroll();
    }

    @Override public boolean canScroll() {
        return true;
    }
}
