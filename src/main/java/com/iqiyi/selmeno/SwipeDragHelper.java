/*
 * Wraps a ViewDragHelper so SwipeBackLayout can drive drags, while this class also records, for
 * each pointer, where it went down and where it last moved. Every touch event passes through track
 * before the helper sees it. checkHorizontalDrag and checkVerticalDrag compare those two points
 * against the touch slop. The helper's callbacks reach the layout's Callback through Forwarder.
 * Settings are kept in fields because setSensitivity replaces the helper and must copy them onto
 * the new one.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.support.v4.widget.ViewDragHelper;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;

/**
 * The drag helper of SwipeBackLayout: the support library's ViewDragHelper, with its callback
 * renamed, the edge size, sensitivity and maximum velocity settable after creation, and checks of
 * which way a pointer has moved since it went down.
 */
public class SwipeDragHelper {

    /** The layout's callback; each method has the meaning of ViewDragHelper.Callback's namesake. */
    public abstract static class Callback {
        public void onViewDragStateChanged2(int state) {
        }

        public void onViewPositionChanged2(View changedView, int left, int top, int dx, int dy) {
        }

        public void onViewReleased2(View releasedChild, float xvel, float yvel) {
        }

        public void onEdgeTouched(int edgeFlags, int pointerId) {
        }

        public int getViewHorizontalDragRange(View child) {
            return 0;
        }

        public int getViewVerticalDragRange(View child) {
            return 0;
        }

        /**
         * The only abstract hook: a subclass must decide which child a pointer may capture, while
         * every other hook defaults to doing nothing or returning zero.
         */
        public abstract boolean tryCaptureView2(View child, int pointerId);

        public int clampViewPositionHorizontal2(View child, int left, int dx) {
            return 0;
        }

        public int clampViewPositionVertical2(View child, int top, int dy) {
            return 0;
        }
    }

    /** Whether the content is at its top, so a drag from the top edge may pull it down. */
    public boolean isAtTop = true;

    private final ViewGroup parent;
    private final Callback callback;
    private ViewDragHelper helper;
    /**
     * Last value given to setEdgeTrackingEnabled, re-applied when the helper is recreated; 0 until
     * set.
     */
    private int edgeFlags;
    /**
     * Starts as the helper's own default, read in the constructor, so recreation keeps it even if
     * setMinVelocity was never called.
     */
    private float minVelocity;
    /**
     * Boxed so that null means never set; in that case setSensitivity leaves the new helper at its
     * default maximum.
     */
    private Float maxVelocity;
    /**
     * Pointer id to the {x, y} where it went down, with lastPoints holding its latest {x, y}; both
     * are filled by track.
     */
    private final SparseArray<float[]> downPoints = new SparseArray<>();
    private final SparseArray<float[]> lastPoints = new SparseArray<>();

    private SwipeDragHelper(ViewGroup parent, float sensitivity, Callback callback) {
        this.parent = parent;
        this.callback = callback;
        this.helper = ViewDragHelper.create(parent, sensitivity, new Forwarder());
        this.minVelocity = helper.getMinVelocity();
    }

    public static SwipeDragHelper create(ViewGroup parent, float sensitivity, Callback callback) {
        return new SwipeDragHelper(parent, sensitivity, callback);
    }

    public void setMinVelocity(float minVel) {
        minVelocity = minVel;
        helper.setMinVelocity(minVel);
    }

    public void setMaxVelocity(float maxVel) {
        maxVelocity = maxVel;
        // ViewDragHelper has no setter for this, so its private field is written by reflection; if
        // the field is not found, the error is printed and the helper keeps its old value.
        setHelperField("mMaxVelocity", maxVel);
    }

    public void setEdgeSize(int size) {
        setHelperField("mEdgeSize", size);
    }

    /** A sensitivity over 1 makes the touch slop smaller; the helper is made anew with it. */
    public void setSensitivity(Context context, float sensitivity) {
        // Read before the helper is replaced, because the new one starts with its default edge
        // size.
        int edgeSize = helper.getEdgeSize();
        // A new Forwarder still reports to the same callback, since it is an inner class of this
        // object.
        helper = ViewDragHelper.create(parent, sensitivity, new Forwarder());
        helper.setMinVelocity(minVelocity);
        helper.setEdgeTrackingEnabled(edgeFlags);
        setEdgeSize(edgeSize);
        if (maxVelocity != null) {
            setMaxVelocity(maxVelocity);
        }
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
        helper.setEdgeTrackingEnabled(edgeFlags);
    }

    public boolean isEdgeTouched(int edges, int pointerId) {
        return helper.isEdgeTouched(edges, pointerId);
    }

    public boolean isPointerDown(int pointerId) {
        return helper.isPointerDown(pointerId);
    }

    public int getViewDragState() {
        return helper.getViewDragState();
    }

    public int getTouchSlop() {
        return helper.getTouchSlop();
    }

    /** The pointer went more sideways than up or down, past the touch slop, away from edge. */
    public boolean checkHorizontalDrag(int edge, int pointerId) {
        float[] d = delta(pointerId);
        // Fails if the pointer has no recorded points, if sideways travel is within the slop, or
        // if vertical travel is as large or larger. Example: down at (100, 200), last at (130,
        // 210), slop 16 gives d = (30, 10), which passes both tests.
        if (d == null || Math.abs(d[0]) <= getTouchSlop() || Math.abs(d[0]) <= Math.abs(d[1])) {
            return false;
        }
        // EDGE_RIGHT needs a leftward move, and any other edge value needs a rightward one, so the
        // example's d[0] = 30 returns true for a left edge.
        return edge == ViewDragHelper.EDGE_RIGHT ? d[0] < 0 : d[0] > 0;
    }

    /** The pointer went more up or down than sideways, past the touch slop, away from edge. */
    public boolean checkVerticalDrag(int edge, int pointerId) {
        float[] d = delta(pointerId);
        if (d == null || Math.abs(d[1]) <= getTouchSlop() || Math.abs(d[1]) <= Math.abs(d[0])) {
            return false;
        }
        // A pull from the top counts only when the content is at its top and the pointer moved
        // down; any other edge needs an upward move.
        if (edge == ViewDragHelper.EDGE_TOP) {
            return isAtTop && d[1] > 0;
        }
        return d[1] < 0;
    }

    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        // Recorded before the helper runs, so checks made from callbacks fired for this event
        // already see its position.
        track(ev);
        return helper.shouldInterceptTouchEvent(ev);
    }

    public void processTouchEvent(MotionEvent ev) {
        track(ev);
        helper.processTouchEvent(ev);
    }

    public void cancel() {
        // With the points dropped, delta returns null for every pointer until the next down.
        downPoints.clear();
        lastPoints.clear();
        helper.cancel();
    }

    public boolean smoothSlideViewTo(View child, int finalLeft, int finalTop) {
        return helper.smoothSlideViewTo(child, finalLeft, finalTop);
    }

    public boolean settleCapturedViewAt(int finalLeft, int finalTop) {
        return helper.settleCapturedViewAt(finalLeft, finalTop);
    }

    public boolean continueSettling(boolean deferCallbacks) {
        return helper.continueSettling(deferCallbacks);
    }

    private float[] delta(int pointerId) {
        float[] down = downPoints.get(pointerId);
        float[] last = lastPoints.get(pointerId);
        // Last minus down, e.g. (130, 210) − (100, 200) = (30, 10).
        return down == null || last == null ? null : new float[]{last[0] - down[0], last[1] - down[1]};
    }

    private void track(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A first down starts a new gesture, so points from earlier pointers are dropped.
            downPoints.clear();
            lastPoints.clear();
        }
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            // For POINTER_DOWN the new pointer sits at the action index, which may not be 0.
            int index = ev.getActionIndex();
            float[] point = {ev.getX(index), ev.getY(index)};
            downPoints.put(ev.getPointerId(index), point);
            lastPoints.put(ev.getPointerId(index), point.clone());
        } else if (action == MotionEvent.ACTION_MOVE) {
            // A move carries every active pointer, so each last point is replaced; lifted pointers
            // keep their entries until the next ACTION_DOWN or cancel.
            for (int i = 0; i < ev.getPointerCount(); i++) {
                lastPoints.put(ev.getPointerId(i), new float[]{ev.getX(i), ev.getY(i)});
            }
        }
    }

    private void setHelperField(String name, Object value) {
        try {
            Field field = ViewDragHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(helper, value);
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
    }

    /** Hands ViewDragHelper's calls on to the layout's callback. */
    private class Forwarder extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return callback.tryCaptureView2(child, pointerId);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            callback.onViewDragStateChanged2(state);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            callback.onViewPositionChanged2(changedView, left, top, dx, dy);
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            callback.onViewReleased2(releasedChild, xvel, yvel);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            callback.onEdgeTouched(edgeFlags, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return callback.getViewHorizontalDragRange(child);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return callback.getViewVerticalDragRange(child);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return callback.clampViewPositionHorizontal2(child, left, dx);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return callback.clampViewPositionVertical2(child, top, dy);
        }
    }
}
