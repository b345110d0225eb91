/*
 * Spreads a vertical scroll over the layout's children. distributeScroll first has every behavior
 * snap or stop flinging. It then derives the scroll amount from dy and the first visible child's
 * offset, and offers it through ChildScrollHelper to each child that holds a scrollable
 * descendant: top-down for positive amounts, bottom-up otherwise. If no child had such a
 * descendant, the remainder goes through dispatchNestedScroll to the first non-GONE child's
 * FlingBehavior.
 */
package com.iqiyi.selmeno;

import android.view.View;

import java.util.List;

public class NestedScrollDispatcher {
    public static void dispatchNestedScroll(BehaviorLayout parent, View target,
                                            int dx, int dy) {
        ViewBehavior behavior = parent.getBehavior(target);
        if (behavior instanceof FlingBehavior) {
            FlingBehavior flingBehavior = (FlingBehavior) behavior;
            flingBehavior.scrollOffsetBy(parent, target, dx, dy);
        }
    }

    public static void dispatchScroll(BehaviorLayout parent, int dx, int dy) {
        distributeScroll(parent, dx, dy);
    }

    static void distributeScroll(BehaviorLayout parent, int dx, int dy) {
        List<View> views = parent.getLayoutViews();
        if (null == views || views.isEmpty()) {
            return;
        }

        View view = ViewFinder.findFirstVisibleChild(parent);
        ViewBehavior behavior = parent.getBehavior(view);
        ChildScrollHelper.notifyBehaviors(parent);

        if (!(behavior instanceof OffsetBehavior)) {
            return;
        }

        OffsetBehavior offsetBehavior = (OffsetBehavior) behavior;
        // dy is treated as a target position, and the scroll is its difference from the negated
        // offset: an offset of -100 and a dy of 150 give scrollY 50.
        int offset = -offsetBehavior.getTopAndBottomOffset();
        final int scrollY = dy - offset;
        if (scrollY == 0) {
            return;
        }

        boolean scrolled = false;
        final boolean down = scrollY > 0;
        final int count = views.size();
        int consumedY = scrollY;


        for (int i = 0; i < count; ++i) {
            View child;
            if (down) {
                child = views.get(i);
            } else {
                child = views.get(count - i - 1);
            }

            if (child.getVisibility() == View.GONE) {
                continue;
            }

            View target = ViewFinder.findScrollingChild(child);
            if (null != target) {
                scrolled = true;
                // Each child's behavior first pre-consumes, then the rest is dispatched. consumedY
                // holds what is still unspent, and the loop stops once it reaches zero.
                if (down) {
                    // judge if child can consumed scrollY.
                    consumedY -= ChildScrollHelper.scrollChildUp(parent, child, target, consumedY);
                    // scroll remain to child.
                    consumedY -= ChildScrollHelper.dispatchChildScroll(parent, child, target,
                            0, 0, consumedY);
                } else {
                    consumedY -= ChildScrollHelper.scrollChildDown(parent, child, target, consumedY);
                    consumedY -= ChildScrollHelper.dispatchChildScroll(parent, child, target,
                            0, 0, consumedY);
                }
            }

            if (consumedY == 0) {
                break;
            }
        }

        /*
         * Distribute remaining scroll directly to the first visible child.
         * */
        if (!scrolled) {
            for (int i = 0; i < count; ++i) {
                View v = views.get(i);
                if (v.getVisibility() == View.GONE) {
                    continue;
                }
                // Only the first non-GONE child receives dx and the remaining consumedY.
                dispatchNestedScroll(parent, v, dx, consumedY);
                break;
            }
        }
    }
}
