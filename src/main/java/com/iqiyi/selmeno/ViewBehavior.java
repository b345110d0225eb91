package com.iqiyi.selmeno;

import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

/**
 * Base class for per-child behaviors. Every hook is a no-op or returns false, so subclasses
 * override only what they handle.
 */
public abstract class ViewBehavior<V extends View> {

    /**
     * Subclasses write the last consumed amount here when they move their own offset.
     */
    public int consumedDelta;

    BehaviorLayout.ListenerDispatcher offsetListener;

    /**
     * Set listener for this offset behavior
     *
     * @param listener A listener of offset.
     */
    public void setOffsetListener(BehaviorLayout.ListenerDispatcher listener) {
        this.offsetListener = listener;
    }

    /**
     * Notify offset changed.
     *
     * @param dx the change distance on x-axis.
     * @param dy the change distance on y-axis.
     */
    protected void notifyListener(int dx, int dy) {
        // Does nothing until a listener has been set.
        if (null != offsetListener) {
            offsetListener.dispatchScrolled(dx, dy);
        }
    }

    /**
     * Zero by default, meaning the behavior has no scroll range.
     */
    public int getScrollRange() {
        return 0;
    }

    public void onLayoutParamsAttached(BehaviorLayout.BehaviorLayoutParams params) {
        // NO-OP
    }

    public void onNestedScrollStarted(BehaviorLayout parent, @NonNull V child, @NonNull View target, int nestedScrollAxes) {
        // NO-OP
    }

    public void onNestedScrollChild(BehaviorLayout parent, @NonNull V child, @NonNull View target, int consumedX, int consumedY, int unconsumedX, int unconsumedY, int type) {
        // NO-OP
    }

    /**
     * Response for nested pre-scroll, use values of out to store the consumed scroll-x and scroll-y.
     */
    public void onNestedPreScroll(BehaviorLayout parent, @NonNull V child, @NonNull View target, int dx, int dy, @NonNull int[] out, int type) {
        // NO-OP
    }

    /**
     * @return Whether or not this child has been laid out.
     */
    public boolean onLayoutChild(BehaviorLayout parent, V child, int layoutDirection) {
        return false;
    }

    /**
     * @return Whether or not this child has been measured.
     */
    public boolean onMeasureChild(BehaviorLayout parent, V child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        return false;
    }

    public boolean onInterceptTouch(BehaviorLayout parent, V child, MotionEvent event) {
        return false;
    }

    /**
     * By default the behavior reports that it did not change in response to the dependency.
     */
    public boolean onDependencyChanged(BehaviorLayout parent, V child, View target) {
        return false;
    }

    public boolean onNestedFling(BehaviorLayout parent, @NonNull V child, @NonNull View target, float velocityX, float velocityY) {
        return false;
    }

    public boolean onNestedPreFling(BehaviorLayout parent, @NonNull V child, @NonNull View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    public boolean onStartNestedScroll(BehaviorLayout parent, V child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        return false;
    }

    public void onLayoutParamsDetached(BehaviorLayout.BehaviorLayoutParams params) {
        // NO-OP
    }

    public void onNestedScrollAccepted(BehaviorLayout parent, @NonNull V child, @NonNull View directTargetChild, @NonNull View target, int nestedScrollAxes, int type) {
        // NO-OP
    }

    public boolean onTouchEvent(BehaviorLayout parent, V child, MotionEvent event) {
        return false;
    }

    public boolean onDependencyRemoved(BehaviorLayout parent, V child, View target) {
        return false;
    }

    public void onDependencyGone(BehaviorLayout parent, V child, View target) {
        // NO-OP
    }

    public void onDependencyDetached(BehaviorLayout parent, V child, View target) {
        // NO-OP
    }
}
