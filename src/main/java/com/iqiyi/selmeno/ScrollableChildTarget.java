package com.iqiyi.selmeno;

/**
 * Passes every ScrollableChild call, canScroll included, to the wrapped child with the same
 * arguments and adds no behaviour of its own.
 */
public class ScrollableChildTarget extends ScrollTarget<ScrollableChild> {

    public ScrollableChildTarget(ScrollableChild target) {
        super(target);
    }

    @Override public boolean canScroll() {
        return target.canScroll();
    }

    @Override public void scrollBy(int dx, int dy) {
        target.scrollBy(dx, dy);
    }

    @Override public void flingBy(int dx, int dy) {
        target.flingBy(dx, dy);
    }

    @Override public void stopScroll() {
        target.stopScroll();
    }

    @Override public void settle() {
        target.settle();
    }

    @Override public void release() {
        target.release();
    }
}
