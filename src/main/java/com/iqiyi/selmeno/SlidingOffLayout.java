/*
 * Lets the first child be dragged downward and dismissed, using a ViewDragHelper. On every layout
 * the first child becomes the sliding view, and a depth-first search picks the first vertically
 * scrollable view. In onInterceptTouchEvent, a downward move of the tracked pointer captures the
 * sliding view, but only once the scrollable view cannot scroll up any more. onTouchEvent then
 * feeds events to the helper. On release, the downward distance is compared with height × factor:
 * past it the view slides off and onDismiss fires, otherwise it settles back, and computeScroll
 * drives either animation.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.math.MathUtils;
import android.support.v4.widget.ListViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import org.velreren.widget.R;

/**
 * <pre>
 * 1.支持两个方向的内嵌ListView滚动。
 * 2.由于ListView滚动时值是1或者-1，所以没办法获取快速滚动的值，这里完全由SlideThreshold来直接决定是否划走。
 * </pre>
 *
 */

public class SlidingOffLayout extends FrameLayout {
    private static final String TAG = "SlidingOffLayout";

    /**
     * Used when the layout attribute gives no factor: for an 800px sliding view the dismiss
     * threshold is 200px.
     */
    private static final float DEFAULT_FACTOR = 0.25f;

    /**
     * onViewDragStateChanged passes the helper's own state values straight to setState, so these
     * three must equal ViewDragHelper's idle, dragging and settling values.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;;
    private boolean enabled = true;

    /**
     * Last drag state reported by the helper; STATE_DRAGGING keeps onInterceptTouchEvent returning
     * true.
     */
    private int state = STATE_IDLE;

    /**
     * Set on ACTION_DOWN; only this pointer's moves can trigger a capture, and resetTouch sets it
     * to INVALID_POINTER.
     */
    private int activePointerId;
    private int lastX;
    private int lastY;
    private int downX;
    private int downY;

    /**
     * Fraction of the sliding view's height that must be dragged before release dismisses it.
     */
    private float factor;
    /**
     * Top and left recorded at capture; the vertical clamp uses the top as its minimum, and a
     * release below the threshold settles back to both.
     */
    private int capturedTop;
    private int capturedLeft;
    /**
     * Recomputed at each capture, so a new factor or height takes effect on the next drag.
     */
    private int slideThreshold;

    /**
     * Always the first child, reassigned in onLayout.
     */
    private View slidingView;
    /**
     * May be this layout itself, because the search starts at this, or null when nothing can
     * scroll vertically.
     */
    private View scrollableView;
    private SlidingCallback callback;
    private ViewDragHelper dragHelper;

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the first child can be dragged; every other child is refused.
            return (slidingView != null) && (slidingView == child);
        }

        @Override
        public void onViewCaptured(@NonNull View capturedChild, int activePointerId) {
            if (slidingView != null && slidingView == capturedChild) {
                capturedTop = slidingView.getTop();
                capturedLeft = slidingView.getLeft();
                // With a height of 1000 and factor 0.25 the threshold is 250px.
                slideThreshold = (int) (slidingView.getHeight() * factor);
            }
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Returning the current left locks horizontal movement.
            return child.getLeft();
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            // The view cannot rise above where it was captured and can move down until its top
            // reaches the layout's height.
            return MathUtils.clamp(top, capturedTop, getHeight());
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            if (callback != null) {
                callback.onPositionChanged(changedView, left, top, dx, dy);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            setState(state);
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            if (releasedChild == slidingView) {
                // The vertical clamp keeps the top at or below capturedTop, so delta is never
                // negative; release velocity plays no part.
                int delta = releasedChild.getTop() - capturedTop;
                if (delta >= slideThreshold) {
                    // With capturedTop 0, height 1000 and threshold 250, a release at top 300
                    // slides the view until its top equals its own height; onDismiss fires as the
                    // slide starts, not when it ends.
                    dragHelper.smoothSlideViewTo(releasedChild, capturedLeft, slidingView.getHeight());
                    if (callback != null) {
                        callback.onDismiss();
                    }
                } else {
                    // settleCapturedViewAt is only valid inside onViewReleased, which is why the
                    // return animation is started here.
                    dragHelper.settleCapturedViewAt(capturedLeft, capturedTop);
                }
                // Triggers a redraw so computeScroll begins stepping the settle animation.
                invalidate();
            }
        }
    };

    public SlidingOffLayout(@NonNull Context context) {
        this(context, null);
    }

    public SlidingOffLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingOffLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingOffLayout);
        if (a != null) {
            // Falls back to DEFAULT_FACTOR when the attribute is not set in XML.
            factor = a.getFloat(R.styleable.SlidingOffLayout_factor, DEFAULT_FACTOR);
            a.recycle();
        }
        enabled = true;
        // A sensitivity of 1.0 keeps the helper's standard touch slop.
        dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);
        setWillNotDraw(true);
    }

    /**
     * When false, interception and touch handling both fall back to FrameLayout's defaults, so no
     * drag can start.
     */
    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setCallback(SlidingCallback slidingCallback) {
        this.callback = slidingCallback;
    }

    /**
     * Listeners hear only real transitions; repeated reports of the same state are dropped.
     */
    public void setState(int newState) {
        if (state != newState) {
            state = newState;
            if (callback != null) {
                callback.onStateChanged(state);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Re-run on every layout, so a replaced child or a list whose scrollability changed is
        // picked up again.
        if (getChildCount() > 0) {
            slidingView = getChildAt(0);
            scrollableView = findScrollableView(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!enabled) {
            return super.onInterceptTouchEvent(ev);
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Clears the previous gesture's pointer and coordinates before the new gesture's
            // values are recorded below.
            resetTouch();
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = lastX = (int) ev.getX();
                downY = lastY = (int) ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Searches for the index of the tracked pointer, since its index can differ from
                // its id in multi-touch events.
                for (int i = 0; i < ev.getPointerCount(); i++) {
                    if (ev.getPointerId(i) == activePointerId) {
                        int x = (int) ev.getX(i);
                        int y = (int) ev.getY(i);
                        int dx = x - lastX;
                        int dy = y - lastY;

                        boolean canScrollUp = false;
                        if (scrollableView != null) {
                            canScrollUp = canScrollUp(scrollableView);
                        }

                        // A positive dy means the finger moved down; the inner view scrolls until
                        // it is at its top, and only then is the layout dragged.
                        if (dy > 0 && !canScrollUp) {
                            dragHelper.captureChildView(slidingView, activePointerId);
                        }
                        // Updated on every move, so dy is the distance since the last event rather
                        // than since ACTION_DOWN.
                        lastX = x;
                        lastY = y;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:{
                resetTouch();
                break;
            }
            default:{
                break;
            }
        }
        // After a capture the state becomes dragging, so the rest of the gesture goes to
        // onTouchEvent even when the helper itself would not intercept.
        return dragHelper.shouldInterceptTouchEvent(ev) || state == STATE_DRAGGING;
    }

    /**
     * With a callback, a target the callback reports as not scrolling vertically, such as a
     * horizontal list, counts as unable to scroll up, so any downward move may start a drag.
     * Without a callback, ListViews are checked through ListViewCompat.
     */
    private boolean canScrollUp(View target) {
        if (callback != null) {
            boolean canScrollBothWays = callback.canScrollBothWays(target);
            if (canScrollBothWays) {
                return callback.canScrollUp(target);
            }
            return false;
        } else {
            if (target instanceof ListView) {
                return ListViewCompat.canScrollList((ListView) target, -1);
            } else {
                return canScrollUpDefault(target);
            }
        }
    }

    private static boolean canScrollUpDefault(View target) {
        return target.canScrollVertically(-1);
    }

    /**
     * Used by findScrollableView; a callback can override which views count as vertically
     * scrollable.
     */
    private boolean canScrollBothWays(View target) {
        if (callback != null) {
            return callback.canScrollBothWays(target);
        } else {
            return canScrollBothWaysDefault(target);
        }
    }

    private static boolean canScrollBothWaysDefault(View target) {
        return target.canScrollVertically(-1) || target.canScrollVertically(1);
    }

    /**
     * Bounds are in scrollableView's parent coordinates and are half-open: right and bottom edges
     * are outside.
     */
    private boolean isInsideSlidingView(int x, int y) {
        if (scrollableView == null) {
            return false;
        }
        int left = scrollableView.getLeft();
        int top = scrollableView.getTop();
        int right =  scrollableView.getRight();
        int bottom = scrollableView.getBottom();

        if (x >= left && x < right && y >= top && y < bottom) {
            return true;
        }
        return false;
    }

    private void resetTouch() {
        downX = downY = lastX = lastY = 0;
        // With INVALID_POINTER no pointer matches in the ACTION_MOVE loop until the next
        // ACTION_DOWN sets one.
        activePointerId = ViewDragHelper.INVALID_POINTER;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            resetTouch();
        }
        // On ACTION_DOWN the helper may capture the sliding view directly if the touch lands on
        // it; returning true keeps the rest of the gesture coming here.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the slide-off or settle animation one frame; invalidating again keeps frames
        // coming until the helper reports it has finished.
        if (dragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    /**
     * Pre-order depth-first search that returns the first view able to scroll up or down, or null
     * when none can.
     */
    private View findScrollableView(View currentView) {
        if (canScrollBothWays(currentView)) {
            return currentView;
        }
        if (currentView instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) currentView;
            for (int i = 0; i < parentView.getChildCount(); i++) {
                View child = parentView.getChildAt(i);
                View touchableView = findScrollableView(child);
                if (touchableView != null) {
                    return touchableView;
                }
            }
        }
        return null;
    }

    /**
     * 定义上下滑动后的操作
     */
    public static abstract class SlidingCallback {

        /**
         * Called when a release passes the threshold, just as the slide-off animation starts.
         */
        public abstract void onDismiss();

        /**
         * Receives every position change of the sliding view, during both dragging and settling.
         */
        @SuppressWarnings("unused")
        public void onPositionChanged(View slidingView, int left, int top, int dx, int dy) {}

        /**
         * Receives the helper's drag state, only when it changes.
         */
        @SuppressWarnings("unused")
        public void onStateChanged(int state) {}

        /**
         * 能否上下滑动，如一个横向滑动的view,这里就是为false
         */
        public boolean canScrollBothWays(View target) {
            // By default a view counts when it can scroll either up or down.
            return canScrollBothWaysDefault(target);
        }


        /**
         * 能否向上滑动
         * 正常ListView都是可以上下滑动的，所以如果实现了canScrollBothWays判断里面是总是true的话实现这个方法就可以
         */
        public boolean canScrollUp(View target) {
            // By default ListViews are checked through ListViewCompat, and other views with
            // canScrollVertically(-1).
            return canScrollUpDefault(target);
        }

        private static boolean canScrollUpDefault(View target) {
            if (target instanceof ListView) {
                return ListViewCompat.canScrollList((ListView) target, -1);
            } else {
                return target.canScrollVertically(-1);
            }
        }

        private static boolean canScrollBothWaysDefault(View target) {
            return target.canScrollVertically(1) || target.canScrollVertically(-1);
        }
    }
}
