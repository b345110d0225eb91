/*
 * Static helpers that pass scroll distance between a header child's behavior and the scrollable
 * view inside it. scrollChildUp and scrollChildDown work out how much of a scroll the child's
 * OffsetBehavior should take through onNestedPreScroll, and settle or stop the target's
 * ScrollableChild once the header reaches its limit. dispatchChildScroll and dispatchChildOffset
 * report the consumed amount as the drop in the behavior's top offset. consumedScratch is one
 * shared static array that each call resets, so overlapping calls would overwrite each other's
 * results.
 */
package com.iqiyi.selmeno;

import android.view.View;

import java.util.List;

public class ChildScrollHelper {
    static final int[] consumedScratch = new int[2];

    /**
     * NestedScrollDispatcher.distributeScroll calls this before handing out scroll. Each
     * AppBarBehavior is told to snap its header and each FlingBehavior to stop its fling, and a
     * behavior of both types gets both calls.
     */
    public static void notifyBehaviors(BehaviorLayout parent) {
        List<View> views = parent.getLayoutViews();
        for (View v : views) {
            ViewBehavior behavior = parent.getBehavior(v);

            if (behavior instanceof AppBarBehavior) {
                ((AppBarBehavior) behavior).snapHeader(parent);
            }

            if (behavior instanceof FlingBehavior) {
                ((FlingBehavior) behavior).stopFling(parent);
            }
        }
    }

    /**
     * A null child is ignored; otherwise the recycler's ScrollableChild for that view is released.
     */
    public static void releaseChild(BehaviorLayout parent, View child) {
        if (null == child) {
            return;
        }

        ScrollableChild scrollableChild = parent.getRecycler().getOrCreate(child);
        scrollableChild.release();
    }

    /**
     * Post scroll message to the behavior of child.
     *
     * @param parent           parent layout.
     * @param child            view event from.
     * @param target           child view.
     * @param type             scroll type.
     * @param dxUnconsumed     the scroll amount x unconsumed.
     * @param dyUnconsumed     the scroll amount y unconsumed.
     *
     * @return the scroll amount parent behavior consumed.
     * */
    public static int dispatchChildScroll(BehaviorLayout parent,
                                          View child,
                                          View target,
                                          int type,
                                          int dxUnconsumed,
                                          int dyUnconsumed) {
        // A zero vertical distance or a missing parent or target returns 0 without touching any
        // behavior, and only an AppBarBehavior child receives the unconsumed scroll.
        if (null == parent || null == target || dyUnconsumed == 0) {
            return 0;
        }

        ViewBehavior behavior = parent.getBehavior(child);
        if (!(behavior instanceof AppBarBehavior)) {
            return 0;
        }

        final int lastOffset;

        AppBarBehavior appBarBehavior = (AppBarBehavior) behavior;
        lastOffset = appBarBehavior.getTopAndBottomOffset();
        ((AppBarBehavior) behavior).onNestedScrollChild(parent, child, target,
                0, 0, dxUnconsumed, dyUnconsumed, type);

        // Consumption is read from the change in offset: an offset of 0 before and -30 after
        // returns 30.
        return lastOffset - appBarBehavior.getTopAndBottomOffset();
    }

    /**
     * Post offset scroll message to a child.
     *
     * @param parent  parent layout.
     * @param child   view event from.
     * @param target  child view.
     * @param type    scroll type.
     * @param dx      scroll amount x.
     * @param dy      scroll amount y.
     *
     * @return the scroll amount parent behavior consumed.
     * */
    public static int dispatchChildOffset(BehaviorLayout parent,
                                          View child,
                                          View target,
                                          int type,
                                          int dx,
                                          int dy) {
        if (null == parent || null == target || dy == 0) {
            return 0;
        }

        ViewBehavior behavior = parent.getBehavior(child);
        if (!(behavior instanceof OffsetBehavior)) {
            return 0;
        }

        OffsetBehavior offsetBehavior = (OffsetBehavior) behavior;
        final int lastOffset = offsetBehavior.getTopAndBottomOffset();

        ScrollableChild targetChild = parent.getRecycler().getOrCreate(target);
        // The scroll goes to the target's ScrollableChild, but the result is read from the child's
        // behavior offset, so it is 0 unless that scroll moves the child's offset.
        targetChild.scrollBy(dx, dy);

        return lastOffset - offsetBehavior.getTopAndBottomOffset();
    }

    /*
     * Judge if scroll amount should be consumed by parent view.
     * */
    public static int scrollChildUp(BehaviorLayout parent,
                                    View child,
                                    View target,
                                    int scrollY) {
        if (null == parent || null == child || null == target) {
            return 0;
        }

        ViewBehavior parentBehavior = parent.getBehavior(child);
        if (!(parentBehavior instanceof OffsetBehavior)) {
            return 0;
        }

        OffsetBehavior offsetBehavior = (OffsetBehavior) parentBehavior;
        // getLayoutTop is the child's top as laid out, before any offset.
        final int paddingTop = offsetBehavior.getLayoutTop();
        final int height = parent.getHeight();
        final int headerH = child.getHeight();

        /*
         * Target bottom is position of stop-scrolling in this range;
         * */
        final int targetBottomMin = height - headerH;
        final int positionY = child.getTop();

        // The child's top must lie in (height - headerH, layoutTop]. Example: parent 1000, child
        // 400, layout top 800 and current top 700 give expect 100, so a scrollY of 150 is capped
        // to 100 before onNestedPreScroll. overScrolled means the child's layout already ends at
        // the parent's bottom.
        final boolean overScrolled = paddingTop == targetBottomMin;
        if (!overScrolled && positionY > targetBottomMin && positionY <= paddingTop) {
            // should be consumed by parent.
            final int expect = positionY - targetBottomMin;
            final int suggestedScroll = Math.min(expect, scrollY);
            consumedScratch[0] = consumedScratch[1] = 0;
            parentBehavior.onNestedPreScroll(parent, child, target,
                    0, suggestedScroll, consumedScratch, 0);
            // Any part of scrollY the behavior did not take means the header hit its limit, so the
            // target is settled and only the part taken is returned.
            if (scrollY - consumedScratch[1] != 0) {
                settleChildUp(parent, child, target);
            }
            return consumedScratch[1];
        }

        // At the limit nothing is consumed, but a nonzero scroll still settles the target.
        if (positionY == targetBottomMin && scrollY != 0) {
            // the child reached its limit, so let the target settle.
            settleChildUp(parent, child, target);
        }

        return 0;
    }

    public static void settleChildUp(BehaviorLayout parent,
                                     View child,
                                     View target) {

        if (null == target) {
            return;
        }
        // A null target does nothing; otherwise the recycler's ScrollableChild for the target is
        // settled.
        ScrollableChild scrollableChild = parent.getRecycler().getOrCreate(target);
        scrollableChild.settle();
    }

    /*
     * Judge if scroll amount should be consumed by parent view.
     * */
    public static int scrollChildDown(BehaviorLayout parent,
                                      View child,
                                      View target,
                                      int scrollY) {
        if (null == parent || null == child || null == target) {
            return 0;
        }

        ViewBehavior parentBehavior = parent.getBehavior(child);
        if (!(parentBehavior instanceof OffsetBehavior)) {
            return 0;
        }

        OffsetBehavior offsetBehavior = (OffsetBehavior) parentBehavior;
        final int height = parent.getHeight();
        final int headerH = child.getHeight();
        final int paddingTop = offsetBehavior.getLayoutTop();

        // bottomMax is layoutTop + headerH minus the absolute offset of the last visible child.
        // Example: layout top 0, height 400 and offset 100 give 300. A bottom of 350 then gives
        // expect -50, and Math.max keeps the smaller of the two negative magnitudes.
        final int bottomMax = -(Math.abs(getChildOffset(parent, child)) - paddingTop - headerH);

        final int positionY = child.getBottom();
        final boolean overScrolled = bottomMax == headerH;
        // The window is [bottomMax, headerH) on the child's bottom, and it is turned off when
        // bottomMax equals the child's height.
        if (!overScrolled && positionY >= bottomMax && positionY < headerH) {
            final int expect = positionY - headerH;
            final int suggestedScroll = Math.max(expect, scrollY);
            consumedScratch[0] = consumedScratch[1] = 0;
            parentBehavior.onNestedPreScroll(parent, child, target,
                    0, suggestedScroll, consumedScratch, 0);
            if (scrollY - consumedScratch[1] != 0) {
                settleChildDown(parent, child, target);
            }
            return consumedScratch[1];
        }

        // At exactly headerH nothing is consumed, but a nonzero scroll stops the target's scroll.
        if (positionY == headerH && scrollY != 0) {
            settleChildDown(parent, child, target);
        }

        return 0;
    }

    public static void settleChildDown(BehaviorLayout parent,
                                       View child,
                                       View target) {
        if (null == target) {
            return;
        }
        // Unlike settleChildUp, this stops the target's scroll instead of settling it.
        ScrollableChild scrollableChild = parent.getRecycler().getOrCreate(target);
        scrollableChild.stopScroll();
    }

    public static int getChildOffset(BehaviorLayout parent, View child) {
        View last = ViewFinder.findLastVisibleChild(parent);
        ViewBehavior viewBehavior = parent.getBehavior(last);

        if (viewBehavior instanceof OffsetBehavior) {
            OffsetBehavior offsetBehavior = (OffsetBehavior) viewBehavior;
            // The result is minus the distance from the position that would align the last visible
            // child's bottom with the parent's bottom to that child's layout top. Example: layout
            // top 900, parent 1000 and child 300 give -(900 - 700) = -200. Any behavior other than
            // OffsetBehavior yields 0.
            return -(offsetBehavior.getLayoutTop() - (parent.getHeight() - last.getHeight()));
        }
        return 0;
    }
}
