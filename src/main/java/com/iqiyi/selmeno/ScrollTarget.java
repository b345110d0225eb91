/*
 * Wraps a scrollable object behind the ScrollableChild calls so nested scrolling code can drive it
 * uniformly. Each subclass implements those calls for one kind of scrollable. TargetCache keeps
 * one wrapper per class of scrollable and points it at the latest object passed in.
 */
package com.iqiyi.selmeno;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

/**
 * It is an adapter wrapping scrollable view to be used in nested scrolling
 *
 * <p>Original scrollable view can be a {@link RecyclerView}, a
 * {@link RangedScrollableChild} or a {@link ScrollableChild}</p>
 *
 */
public abstract class ScrollTarget<T> implements ScrollableChild {
    protected T target;

    public ScrollTarget(T target) {
        this.target = target;
    }

    public void setTarget(T target) {
        this.target = target;
    }

    public T getTarget() {
        return target;
    }

    @Override public abstract void scrollBy(int dx, int dy);

    @Override public abstract void stopScroll();

    @Override public abstract void settle();

    @Override public abstract void release();

    public static class TargetCache {
        SparseArray<ScrollTarget> cache = new SparseArray<>();

        public ScrollTarget getOrCreate(Object scrollable) {
            // Keyed by the hash of the scrollable's class, so two RecyclerViews share one wrapper
            // and the later call retargets it.
            ScrollTarget target = cache.get(keyOf(scrollable));
            if (target == null) {
                // Wrap the scrollable in a matching target
                if (scrollable instanceof RecyclerView) {
                    target = new RecyclerScrollTarget((RecyclerView) scrollable);
                } else if (scrollable instanceof RangedScrollableChild) {
                    target = new ScrollerScrollTarget((RangedScrollableChild) scrollable);
                } else if (scrollable instanceof ScrollableChild) {
                    target = new ScrollableChildTarget((ScrollableChild) scrollable);
                }
                cache.put(keyOf(scrollable), target);
            } else if (target.getTarget() != scrollable) {
                target.setTarget(scrollable);
            }
            return target;
        }

        int keyOf(Object scrollable) {
            return scrollable.getClass().hashCode();
        }

        public void clear() {
            cache.clear();
        }
    }
}
