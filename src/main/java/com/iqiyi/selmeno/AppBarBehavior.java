/*
 * Moves a child vertically in response to nested scrolls that start inside it. Leftover scroll
 * goes to a neighbouring scrolling sibling or to an inner header view. During pre-scroll the child
 * shifts first and reports the distance it used. After the scroll, leftover goes to the next
 * sibling when moving up, the previous one when moving down, or else to this child's own offset.
 * Cached siblings and the lower limit are cleared on each layout, and consumeScroll lets one
 * instance of this behavior drive another.
 */
package com.iqiyi.selmeno;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.math.MathUtils;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Behavior that offsets its view in response to nested scrolling
 *
 * @param <V> target view
 */
public class AppBarBehavior<V extends View> extends BelowViewBehavior<V> {

    private DependencyAcceptor delegate;
    private WeakReference<View> headerRef;
    /**
     * A reference that wraps null still counts as cached, so a missing sibling is not searched for
     * again until resetState.
     */
    private WeakReference<View> topChildRef;
    private WeakReference<View> bottomChildRef;
    /**
     * Scratch array handed to a sibling's consumeScroll; it is zeroed before each use because that
     * call writes the vertical slot only when the sibling actually moves.
     */
    final int[] consumedBuffer = new int[2];
    /**
     * Integer.MIN_VALUE marks the limit as not yet computed.
     */
    int cachedOffset = Integer.MIN_VALUE;

    @Override public boolean onLayoutChild(BehaviorLayout parent, V child, int layoutDirection) {
        // Clear cached siblings and the limit before layout, so they are derived again from the
        // new layout.
        resetState();
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onDependencyChanged(BehaviorLayout parent, V child, View dependency) {
        ensureDelegate();
        return delegate.acceptsDependency(parent, child, dependency);
    }

    @Override
    public boolean onDependencyRemoved(BehaviorLayout parent, V child, View dependency) {
        ensureDelegate();
        return delegate.acceptsDependent(parent, child, dependency);
    }

    private void ensureDelegate() {
        if (delegate == null) {
            delegate = new ViewDependencyBehavior<>();
        }
    }

    private void resetState() {
        cachedOffset = Integer.MIN_VALUE;
        bottomChildRef = topChildRef = null;
    }

    @Override public boolean onInterceptTouch(BehaviorLayout parent, V child, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Coordinates are rounded to the nearest pixel before the bounds test.
            if (!parent.isPointInChildBounds(child, (int) (event.getX() + 0.5f),
                (int) (event.getY() + 0.5f))) {
                // Touched outside the child
                snapHeader(parent);
            }
        }
        return super.onInterceptTouch(parent, child, event);
    }

    @Override public boolean onStartNestedScroll(BehaviorLayout parent, V child,
        @NonNull View requestedChild, @NonNull View target, int nestedScrollAxes, int type) {
        // The header is refreshed even when the scroll is refused; only vertical scrolls whose
        // target is the child or inside it are accepted.
        updateHeaderRef(child);
        return ((nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0)
            & ViewUtils.isAncestorOrSelf(child, target);
    }

    @Override public void onNestedPreScroll(BehaviorLayout parent, @NonNull V child,
        @NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (dy == 0 || !ViewUtils.isAncestorOrSelf(child, target)) {
            return;
        }
        final int height = parent.getHeight();
        final int childHeight = child.getHeight();
        int lyTop = getLayoutTop();

        if (dy > 0) {
            // Upward scroll: minOffset is the top at which the child's bottom meets the parent's
            // bottom. Example: parent 1000, child 1200, layout top 100 gives minOffset -200 and
            // offset bounds [-300, 0]. From offset 0 a dy of 50 moves to -50, so setHeaderOffset
            // returns -50 and consumed[1] becomes 50.
            int minOffset = height - childHeight;
            int top = getLayoutTop();
            int viewTop = child.getTop();
            // Acts only when the layout top differs from minOffset and the current top lies in
            // (minOffset, layout top].
            if (minOffset != top && viewTop > minOffset && viewTop <= top) {
                int scrolled = setHeaderOffset(parent, child,
                    (getTopAndBottomOffset() - dy), -(lyTop - minOffset), 0);
                consumed[1] = -scrolled;
            }
        } else {
            // Downward scroll: the offset stays within [getMaxOffset, minus layout top]. It moves
            // only while the child's bottom lies in [maxOffset, child height).
            final int offsetMin = getMaxOffset(parent, child);
            final int maxOffset = -(Math.abs(offsetMin) - lyTop - childHeight);
            int bottom = child.getBottom();
            if (maxOffset != childHeight && bottom >= maxOffset && bottom < childHeight) {
                int scrolled = setHeaderOffset(parent, child,
                    (getTopAndBottomOffset() - dy), offsetMin, -lyTop);
                consumed[1] = -scrolled;
            }
        }
    }

    @Override public void onNestedScrollChild(BehaviorLayout parent, @NonNull V child,
        @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed,
        int type) {
        if (dyUnconsumed == 0 || !ViewUtils.isAncestorOrSelf(child, target)) {
            return;
        }
        int consumed = dyUnconsumed;
        View targetChild;
        // Positive leftover goes to the next scrolling sibling, negative leftover to the previous
        // one.
        if (dyUnconsumed > 0) {
            updateBottomChild(parent, child);
            targetChild = bottomChildRef != null ? bottomChildRef.get() : null;
        } else {
            updateTopChild(parent, child);
            targetChild = topChildRef != null ? topChildRef.get() : null;
        }

        if (targetChild != null) {
            ViewBehavior behavior = parent.getBehavior(targetChild);
            // A sibling with this same behavior type takes the leftover as its own scroll, which
            // may pass on to its header. A sibling with any other behavior gets nothing.
            if (behavior instanceof AppBarBehavior) {
                AppBarBehavior headerBehavior = (AppBarBehavior) behavior;
                consumedBuffer[1] = consumedBuffer[0] = 0;
                headerBehavior.consumeScroll(parent, targetChild, targetChild, 0, consumed,
                    consumedBuffer, type);
            }
        } else {
            // With no sibling, the leftover moves this child within [getMaxOffset, 0].
            setHeaderOffset(parent, child, (getTopAndBottomOffset() - consumed),
                getMaxOffset(parent, child), 0);
        }
    }

    @Override public void onNestedScrollStarted(BehaviorLayout parent, @NonNull V child,
        @NonNull View target, int type) {
        super.onNestedScrollStarted(parent, child, target, type);
    }

    @Override public boolean onNestedPreFling(BehaviorLayout parent, @NonNull V child,
        @NonNull View target, float velocityX, float velocityY, boolean canScroll) {
        updateHeaderRef(child);
        return super.onNestedPreFling(parent, child, target, velocityX, velocityY, canScroll);
    }

    private void updateBottomChild(BehaviorLayout parent, V child) {
        if (bottomChildRef == null) {
            bottomChildRef = new WeakReference<>(ViewFinder.findNextScrollingChild(parent, child));
        }
    }

    private void updateTopChild(BehaviorLayout parent, V child) {
        if (topChildRef == null) {
            topChildRef = new WeakReference<>(ViewFinder.findPreviousScrollingChild(parent, child));
        }
    }

    private void updateHeaderRef(View child) {
        // Found again when unset, collected, or when getLocalVisibleRect reports no visible part.
        if (headerRef == null || headerRef.get() == null
            || !headerRef.get().getLocalVisibleRect(new Rect())) {
            headerRef = new WeakReference<>(ViewFinder.findScrollingChild(child));
        }
    }

    public void snapHeader(BehaviorLayout parent) {
        if (headerRef != null) {
            ChildScrollHelper.releaseChild(parent, headerRef.get());
        }
    }

    /**
     * @return A top offset from the end of the {@param parent} top
     */
    int getMaxOffset(BehaviorLayout parent, View child) {
        if (cachedOffset != Integer.MIN_VALUE) {
            // Return cached offset if available
            return cachedOffset;
        }
        int maxOffset = 0;
        // Offset is derived from the last laid out view
        View lastLayoutView = getLastLayoutView(parent);
        final ViewBehavior behavior = parent.getBehavior(lastLayoutView);
        if (behavior instanceof OffsetBehavior) {
            OffsetBehavior endBehavior = (OffsetBehavior) behavior;
            // Example: last view with layout top 1500 and height 400 in a 1000-high parent gives
            // -(1500 - 600) = -900. When the last view's behavior is not an OffsetBehavior, 0 is
            // returned uncached and is worked out again on the next call.
            maxOffset = -(endBehavior.getLayoutTop() - (parent.getHeight() - lastLayoutView
                .getHeight()));
            cachedOffset = maxOffset;
        }
        return maxOffset;
    }

    private View getLastLayoutView(BehaviorLayout parent) {
        // Null when the parent reports no laid-out views.
        List<View> childList = parent.getLayoutViews();
        View lastLayoutView = null;
        if (childList != null && !childList.isEmpty()) {
            lastLayoutView = childList.get(childList.size() - 1);
        }
        return lastLayoutView;
    }

    /**
     * Clamps value into [lowBound, upBound] and applies it if it differs from the current offset.
     * It then stores the negated change in consumedDelta, notifies dependents and returns new
     * minus old. Example: current -50, value -400, bounds [-300, 0] gives -300 and returns -250.
     */
    int setHeaderOffset(BehaviorLayout parent, V child, int value, int lowBound, int upBound) {
        int currentOffset = getTopAndBottomOffset();
        if (value < lowBound) {
            value = lowBound;
        }
        if (value > upBound) {
            value = upBound;
        }
        if (value < lowBound || value > upBound) {
            return 0;
        }
        int clamp = MathUtils.clamp(value, lowBound, upBound);
        if (currentOffset != clamp) {
            setTopAndBottomOffset(clamp);
            int consumed = clamp - currentOffset;
            consumedDelta = -consumed;
            parent.notifyDependentChanged(child);
            return consumed;
        } else {
            return 0;
        }
    }

    public void consumeScroll(BehaviorLayout parent, @NonNull V child, @NonNull View target, int dx,
        int dy, @NonNull int[] consumed, int scrollerType) {
        // The child absorbs what it can first; only the remainder reaches the inner header, and
        // only while a header view is held.
        onNestedPreScroll(parent, child, target, dx, dy, consumed, scrollerType);
        dy -= consumed[1];
        updateHeaderRef(child);
        if (dy != 0) {
            if (headerRef != null && headerRef.get() != null) {
                ChildScrollHelper.dispatchChildOffset(parent, child, headerRef.get(), scrollerType,
                    dx, dy);
            }
        }
    }
}
