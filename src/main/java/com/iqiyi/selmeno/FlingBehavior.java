/*
 * Drags a child vertically from touch and animates flings with an OverScroller, keeping the offset
 * within [minus child height, 0]. onInterceptTouch turns a gesture into a drag once movement
 * passes the touch slop. onTouchEvent applies each move as an offset change and, on release,
 * measures velocity and starts a fling. FlingRunnable steps the fling once per animation frame
 * until the scroller finishes, then calls onFlingEnd. The pointer, drag flag, last Y and velocity
 * tracker are shared by both touch paths, and the runnable also writes lastTouchY.
 */
package com.iqiyi.selmeno;

import android.support.v4.math.MathUtils;
import android.support.v4.view.ViewCompat;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

/**
 * Behavior calculate offset in 1D through touch event or vertical flings
 *
 * @param <V> target view
 */
public class FlingBehavior<V extends View> extends BelowViewBehavior<V> {

    /**
     * Quintic ease-out, (x-1)^5 + 1: 0 maps to 0, 1 to 1 and 0.5 to 0.96875, so most travel
     * happens early.
     */
    static final Interpolator decelerateInterpolator = new Interpolator() {
        @Override public float getInterpolation(float input) {
            float t = input - 1.0F;
            return t * t * t * t * t + 1.0F;
        }
    };
    private DependencyAcceptor delegate;
    private VelocityTracker velocityTracker;
    private OverScroller scroller;
    /**
     * -1 means not loaded yet; the scaled slop is read from ViewConfiguration on the first touch
     * event.
     */
    private int touchSlop = -1;

    private boolean isDragging;
    private int lastTouchY;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    FlingRunnable flingRunnable;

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

    @Override public boolean onInterceptTouch(BehaviorLayout parent, V child, MotionEvent event) {
        if (touchSlop == -1) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }
        final int action = event.getAction();
        // Return early if we're dragging and already consumed a scroll
        if (action == MotionEvent.ACTION_MOVE && isDragging) {
            return isDragging;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isDragging = false;
                final int x = (int) (event.getX() + 0.5f);
                final int y = (int) (event.getY() + 0.5f);

                // Tracking starts only when canDragView allows it and the rounded press point is
                // inside the child.
                if (canDragView(child) && parent.isPointInChildBounds(child, x, y)) {
                    lastTouchY = y;
                    activePointerId = event.getPointerId(0);
                    ensureVelocityTracker();
                }
                // Stop any running fling
                stopFling(parent);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                // Ending the gesture recycles the tracker, so the next press obtains a fresh one.
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final int activePointerId = this.activePointerId;
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    break;
                }

                final int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }
                final int touchY = (int) (event.getY(pointerIndex) + 0.5f);
                final int deltaY = touchY - lastTouchY;

                // lastTouchY moves only once the slop is exceeded, so small moves add up until one
                // passes it.
                if (Math.abs(deltaY) > touchSlop) {
                    isDragging = true;
                    lastTouchY = touchY;
                }
                break;
        }

        // Every intercepted event, the press included, feeds the tracker when one exists.
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }

        return isDragging;
    }

    @Override public boolean onTouchEvent(BehaviorLayout parent, V child, MotionEvent event) {

        if (touchSlop == -1) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                final int x = (int) (event.getX() + 0.5F);
                final int y = (int) (event.getY() + 0.5F);
                if (!canDragView(child) || !parent.isPointInChildBounds(child, x, y)) {
                    return false;
                }
                lastTouchY = y;
                activePointerId = event.getPointerId(0);
                ensureVelocityTracker();
                break;
            }

            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    // Velocity is in pixels per second; a zero vertical velocity starts no fling.
                    velocityTracker.computeCurrentVelocity(1000);
                    float yVelocity = velocityTracker.getYVelocity();
                    if (yVelocity != 0F) {
                        fling(parent, child, getMaxOffset(parent, child),
                            getTopOffsetLimit(parent, child), -yVelocity);
                    }
                }
                // intentional fall through
            case MotionEvent.ACTION_CANCEL: {
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                isDragging = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    return false;
                }
                final int y = (int) event.getY(pointerIndex);
                int dy = y - lastTouchY;

                // The first move past the slop starts the drag and removes the slop from dy, so
                // the child does not jump. With slop 8, a move of 20 becomes 12 and -20 becomes
                // -12.
                if (!isDragging && Math.abs(dy) > touchSlop) {
                    isDragging = true;
                    if (dy > 0) {
                        dy -= touchSlop;
                    }
                    if (dy < 0) {
                        dy += touchSlop;
                    }
                }
                if (isDragging) {
                    lastTouchY = y;
                    int offset = -dy;
                    if (offset != 0) {
                        // Example: child height 300 at offset -100, finger down 40 gives offset
                        // -40, so the target is -60, which lies inside [-300, 0].
                        clampedScrollBy(parent, child, offset, getMinOffset(parent, child), 0);
                    }
                }
                break;
            }
        }

        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }

        return true;

    }

    /**
     * Lower limit for drags and fling steps. getMaxOffset returns the same value and is what
     * onTouchEvent passes as the fling minimum.
     */
    int getMinOffset(BehaviorLayout parent, View child) {
        return -child.getHeight();
    }

    int getMaxOffset(BehaviorLayout parent, View child) {
        return -child.getHeight();
    }

    int getTopOffsetLimit(BehaviorLayout parent, View view) {
        return 0;
    }

    /**
     * curOffset is not used; the current offset comes from the base class.
     */
    public final int scrollOffsetBy(BehaviorLayout parent, V view, int curOffset, int dy) {
        return clampedScrollBy(parent, view, dy, getMinOffset(parent, view), 0);
    }

    final int clampedScrollBy(BehaviorLayout parent, V child, int dy, int minOffset, int maxOffset) {
        final int curOffset = getTopAndBottomOffset();
        return applyOffset(parent, child, (curOffset - dy), minOffset, maxOffset);
    }

    int applyOffset(BehaviorLayout parent, V child, int offset, int minOffset, int maxOffset) {
        final int curOffset = getTopAndBottomOffset();
        // Out-of-range targets are dropped, not clamped: the offset changes only when the target
        // lies inside [minOffset, maxOffset] and minOffset is non-zero. Example: bounds [-300, 0],
        // current -290, target -310 returns 0.
        if (minOffset != 0 && offset >= minOffset && offset <= maxOffset) {
            offset = MathUtils.clamp(offset, minOffset, maxOffset);
            if (curOffset != offset) {
                setTopAndBottomOffset(offset);
                return offset - curOffset;
            }
        }

        return 0;
    }

    int applyRelativeOffset(BehaviorLayout parent, V child, int offset, int minOffset,
        int maxOffset) {
        return setClampedOffset(parent, child, (getTopAndBottomOffset() - offset), minOffset,
            maxOffset);
    }

    /**
     * Same rule as applyOffset; applyRelativeOffset reaches it with the current offset minus a
     * delta.
     */
    int setClampedOffset(BehaviorLayout parent, V child, int offset, int minOffset, int maxOffset) {
        final int curOffset = getTopAndBottomOffset();
        if (minOffset != 0 && offset >= minOffset && offset <= maxOffset) {
            offset = MathUtils.clamp(offset, minOffset, maxOffset);
            if (curOffset != offset) {
                setTopAndBottomOffset(offset);
                return offset - curOffset;
            }
        }

        return 0;
    }

    void fling(BehaviorLayout parent, V child, int minOffset, int maxOffset, float velocityY) {
        stopFling(parent);
        if (scroller == null) {
            scroller = new OverScroller(parent.getContext(), getInterpolator());
        }

        // The scroller's own limits are unbounded, so the range of each step is enforced only when
        // FlingRunnable applies it.
        scroller.fling(0, getTopAndBottomOffset(), 0, Math.round(velocityY), Integer.MIN_VALUE,
            Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        // A fling that has already finished calls onFlingEnd at once instead of posting.
        if (scroller.computeScrollOffset()) {
            flingRunnable = new FlingRunnable(parent, child);
            ViewCompat.postOnAnimation(parent, flingRunnable);
        } else {
            onFlingEnd(parent, child);
        }
    }

    /**
     * Subclass hook, called when a fling's scroller finishes; it does nothing here.
     */
    void onFlingEnd(BehaviorLayout parent, V child) {
    }

    public final void stopFling(BehaviorLayout parent) {
        if (flingRunnable != null) {
            parent.removeCallbacks(flingRunnable);
            flingRunnable = null;
        }
    }

    protected Interpolator getInterpolator() {
        return decelerateInterpolator;
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Subclasses can refuse drags; here every press may start one.
     */
    protected boolean canDragView(View view) {
        return true;
    }

    class FlingRunnable implements Runnable {
        V view;
        BehaviorLayout parent;

        FlingRunnable(BehaviorLayout parent, V view) {
            this.parent = parent;
            this.view = view;
        }

        @Override public void run() {
            if (parent != null && this.view != null && scroller != null) {
                if (scroller.computeScrollOffset()) {
                    int y = scroller.getCurrY();
                    // lastTouchY holds the current offset, and dy is that offset minus the
                    // scroller's Y, so the target is exactly the scroller position. Example:
                    // offset -100, scroller at -130 gives dy 30 and target -130. Steps outside the
                    // range are skipped, but posting continues until the scroller ends.
                    lastTouchY = getTopAndBottomOffset();
                    final int dy = lastTouchY - y;
                    applyRelativeOffset(parent, view, dy, getMinOffset(parent, view), 0);
                    ViewCompat.postOnAnimation(this.view, this);
                } else {
                    onFlingEnd(parent, this.view);
                }
            }
        }
    }
}
