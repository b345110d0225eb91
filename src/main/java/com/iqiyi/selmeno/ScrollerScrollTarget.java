/*
 * Wraps a RangedScrollableChild, forwarding scroll, fling and release calls.
 */
package com.iqiyi.selmeno;

/**
 * A {@link ScrollTarget} to scroll {@link RangedScrollableChild}
 */
public class ScrollerScrollTarget extends ScrollTarget<RangedScrollableChild> {
    public ScrollerScrollTarget(RangedScrollableChild target) {
        super(target);
    }

    @Override public void scrollBy(int dx, int dy) {
        target.scrollBy(dx, dy);
    }

    @Override public void flingBy(int dx, int dy) {
        target.flingBy(dx, dy);
    }

    @Override public void stopScroll() {
        flingBy(0, 0);
    }

    @Override public void settle() {
        // Stopping is a zero fling; settling flings by min minus max offset, so min 0 and max 500
        // gives flingBy(0, -500).
        flingBy(0, target.getMinOffset() - target.getMaxOffset());
    }

    @Override public void release() {
        target.release();
    }

    @Override public boolean canScroll() {
        return true;
    }
}
