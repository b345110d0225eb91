/*
 * A FlingBehavior for headers that turns its offset changes into scroll of a neighbouring
 * AppBarBehavior child. setClampedOffset and applyOffset bound a requested offset to the range
 * given by getMinOffset and getMaxOffset. The first change picks a target through selectTarget and
 * hands the delta to that target's consumeScroll. The header moves its own top offset and notifies
 * dependents only after an earlier change found no AppBarBehavior child at all. onLayoutChild
 * clears the cached limits, the chosen targets and hasScrolled, so each layout starts a fresh
 * search.
 */
package com.iqiyi.selmeno;

import android.support.v4.math.MathUtils;
import android.view.View;

import java.util.List;

public class HeaderScrollBehavior<V extends View> extends FlingBehavior<V> {

    /**
     * Integer.MIN_VALUE marks a limit as not yet computed. getMinOffset and getMaxOffset fill
     * these fields, and resetState clears them.
     */
    int cachedMinOffset = Integer.MIN_VALUE;
    int cachedMaxOffset = Integer.MIN_VALUE;
    /**
     * Offset at which the current step began. The value 0 means it is captured from the current
     * offset on the next setClampedOffset, so a real start of 0 is recaptured on every call.
     */
    int startOffset;

    /**
     * The chosen scroll target and the cached neighbour for each direction, all cleared on layout.
     */
    View targetChild, previousChild, nextChild;
    /**
     * Scratch output that consumeScroll fills; it is zeroed before each call.
     */
    final int[] consumed = new int[2];
    boolean hasScrolled = false;

    @Override
    public boolean onLayoutChild(BehaviorLayout parent, V child, int layoutDirection) {
        resetState();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    private void resetState() {
        cachedMinOffset = Integer.MIN_VALUE;
        cachedMaxOffset = Integer.MIN_VALUE;
        hasScrolled = false;
        targetChild = nextChild = previousChild = null;
    }

    /**
     * Get target expect to be scroll.
     */
    void selectTarget(BehaviorLayout parent, View view, boolean next) {
        // Uses the cached neighbour for the direction first. If there is none, it looks for the
        // nearest AppBarBehavior after the view (next) or before it. As a last resort it takes the
        // first AppBarBehavior child in layout order and caches it under that direction.
        if (next) {
            targetChild = nextChild;
        } else {
            targetChild = previousChild;
        }

        if (null == targetChild) {
            if (next) {
                nextChild = ViewFinder.findNextScrollingChild(parent, view);
                targetChild = nextChild;
            } else {
                previousChild = ViewFinder.findPreviousScrollingChild(parent, view);
                targetChild = previousChild;
            }
        }

        if (null == targetChild) {
            targetChild = ViewFinder.findFirstScrollingChild(parent, view);
            if (next) {
                nextChild = targetChild;
            } else {
                previousChild = targetChild;
            }
        }
    }

    @Override
    void fling(BehaviorLayout parent, V layout, int minOffset, int maxOffset, float velocityY) {
        // Reset the start offset; it is captured again on the next offset change.
        startOffset = 0;
        // The sign of the velocity is flipped before the base class flings.
        super.fling(parent, layout, minOffset, maxOffset, -velocityY);
    }

    @Override
    int setClampedOffset(BehaviorLayout parent, V layout, int newOffset, int minOffset, int maxOffset) {
        final int curOffset = getTopAndBottomOffset();
        if (startOffset == 0) startOffset = curOffset;

        int boundedOffset = newOffset;
        if (newOffset < minOffset) {
            boundedOffset = minOffset;
        }

        if (boundedOffset > maxOffset) {
            boundedOffset = maxOffset;
        }

        int consumed = 0;

        // Nothing happens while minOffset is 0, so a header with no scroll range consumes nothing.
        if (minOffset != 0 && boundedOffset >= minOffset && boundedOffset <= maxOffset) {
            final int clampedOffset = MathUtils.clamp(newOffset, minOffset, maxOffset);
            // Self-move path: the header shifts to the clamped offset and records the delta in
            // consumedDelta. For example, going from -20 to -50 consumes 30.
            if (hasScrolled && null == targetChild) {
                if (curOffset != clampedOffset) {
                    consumed = -(clampedOffset - curOffset);
                    consumedDelta = consumed;
                    setTopAndBottomOffset(clampedOffset);
                    parent.notifyDependentChanged(layout);
                }
            } else {
                // Delegate path: the raw distance from startOffset goes to the target, and a
                // positive value selects the next child. The target's share in this.consumed[1] is
                // subtracted, and startOffset advances so the next call sends only the new delta.
                // For example, start -10 and new -40 give 30; if the target takes 20, 10 is
                // returned.
                if (startOffset != newOffset) {
                    consumed = -(newOffset - startOffset);
                    hasScrolled = true;
                    selectTarget(parent, layout, consumed > 0);
                    ViewBehavior behavior = parent.getBehavior(targetChild);
                    this.consumed[0] = this.consumed[1] = 0;
                    if (behavior instanceof AppBarBehavior) {
                        ((AppBarBehavior) behavior).consumeScroll(
                                parent, targetChild, targetChild,
                                0, consumed, this.consumed, 0);
                    }

                    consumed -= this.consumed[1];
                    startOffset = newOffset;
                }
            }
        }

        return consumed;
    }

    @Override
    int applyOffset(BehaviorLayout parent, V layout, int offset, int minOffset, int maxOffset) {
        final int curOffset = getTopAndBottomOffset();

        if (offset < minOffset) {
            offset = minOffset;
        }

        if (offset > maxOffset) {
            offset = maxOffset;
        }

        int consumed = 0;
        // Uses the same two paths as setClampedOffset, but the delta is measured from the current
        // offset after clamping, and startOffset is not used.
        if (minOffset != 0 && offset >= minOffset && offset <= maxOffset) {
            offset = MathUtils.clamp(offset, minOffset, maxOffset);
            if (curOffset != offset) {
                consumed = -(offset - curOffset);
                if (hasScrolled && null == targetChild) {
                    consumedDelta = consumed;
                    setTopAndBottomOffset(offset);
                    parent.notifyDependentChanged(layout);
                } else {
                    hasScrolled = true;
                    selectTarget(parent, layout, consumed > 0);
                    ViewBehavior behavior = parent.getBehavior(targetChild);
                    this.consumed[0] = this.consumed[1] = 0;
                    if (behavior instanceof AppBarBehavior) {
                        ((AppBarBehavior) behavior).consumeScroll(
                                parent, targetChild, targetChild,
                                0, consumed, this.consumed, 0);
                    }

                    consumed -= this.consumed[1];
                }
            }
        }

        return consumed;
    }

    @Override
    int getTopOffsetLimit(BehaviorLayout parent, View layout) {
        return 0;
    }
    
    @Override
    int getMinOffset(BehaviorLayout parent, View layout) {
        if (cachedMinOffset != Integer.MIN_VALUE) {
            return cachedMinOffset;
        }

        View last = findLastChild(parent);
        ViewBehavior viewBehavior = parent.getBehavior(last);

        if (viewBehavior instanceof OffsetBehavior) {
            OffsetBehavior offsetBehavior = (OffsetBehavior) viewBehavior;
            // The limit is minus the distance by which the last layout child's top lies below the
            // position that would align its bottom with the parent's bottom. Example: layout top
            // 1200, parent 1000 and child 400 give -600. The value is cached until the next
            // layout.
            cachedMinOffset = -(offsetBehavior.getLayoutTop() - (parent.getHeight() - last.getHeight()));
            return cachedMinOffset;
        }

        return super.getMinOffset(parent, layout);
    }

    @Override
    int getMaxOffset(BehaviorLayout parent, View layout) {
        if (cachedMaxOffset != Integer.MIN_VALUE) {
            return cachedMaxOffset;
        }

        View last = findLastChild(parent);
        ViewBehavior viewBehavior;

        BehaviorLayout.BehaviorLayoutParams layoutParams = (BehaviorLayout.BehaviorLayoutParams) last.getLayoutParams();
        // Computed like the minimum, except that the behavior is read from the last child's layout
        // params instead of parent.getBehavior.
        if (null != layoutParams && (viewBehavior = layoutParams.getBehavior()) instanceof OffsetBehavior) {
            OffsetBehavior offsetBehavior = (OffsetBehavior) viewBehavior;
            cachedMaxOffset = -(offsetBehavior.getLayoutTop() - (parent.getHeight() - last.getHeight()));
            return cachedMaxOffset;
        }

        return super.getMaxOffset(parent, layout);
    }

    /**
     * Returns the last view in layout order whatever its visibility, or null for an empty list.
     */
    private View findLastChild(BehaviorLayout parent) {
        List<View> views = parent.getLayoutViews();
        if (views == null || views.isEmpty()) {
            return null;
        }
        return views.get(views.size() - 1);
    }
}
