/*
 * Wraps one content view, either an activity's decor child or a dialog's, and lets the user drag
 * it off screen to close the page. The drag can start from a tracked edge or, when leftSwipeBack
 * is on, from a full-screen horizontal swipe. Touches pass from dispatchTouchEvent to
 * onInterceptTouchEvent, which merges its own angle checks (checkCanDrag, canScroll) with
 * SwipeDragHelper's decision, then to onTouchEvent, which feeds the helper. The helper calls
 * DragCallback, which picks capturedEdge, clamps positions, stores contentLeft/contentTop for
 * onLayout, updates swipeProgress, notifies SwipeListeners and closes the page when progress
 * reaches 1. drawChild paints shadows and a scrim around the moving content, and computeScroll
 * drives the settle animation.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import org.teldetix.android.widgets.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Why?
 * 底层通过控制一个自定义的viewDragHelper对象来控制view的跟随移动，以此来达到精细控制移动效果。
 * <p>
 * What?
 * 该布局可以使得用户通过在屏幕边缘左/右/上/底部拖动来关闭某个 activity/fragment
 * 为整个 activity 填充一层 SwipeBackLayout 布局，添加一个阴影，然后在用户拖动时更新。
 */
public class SwipeBackLayout extends FrameLayout {
    /**
     * Tag used by debugLog and by the one unconditional Log.d call in checkCanDrag.
     */
    static final String LOG_TAG = "janedoedrag";

    /**
     * While this is false, debugLog prints nothing, but callers still build their message strings
     * before calling it.
     */
    static final boolean DEBUG = false;

    void debugLog(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    /**
     * 最小 fling 速度（dp），最大速度为其两倍
     */
    static final int DEFAULT_EDGE_SIZE = 400;
    /**
     * Default for scrimColor; drawScrim keeps its RGB part and scales only its top byte by
     * scrimOpacity.
     */
    static final int SCRIM_COLOR = 0x99000000;    // alpha in hex
    /**
     * Shadow drawables get alpha MAX_ALPHA * scrimOpacity, so an opacity of 0.3 gives alpha 76.
     */
    static final int MAX_ALPHA = 255; // scrim 的 alpha 上限值
    /**
     * 可设置的边缘 flags
     */
    public static final int EDGE_LEFT = 1 << 0;  // 左
    public static final int EDGE_RIGHT = 1 << 1; // 右
    /**
     * EDGE_BOTTOM is 8 and EDGE_TOP is 4, so the bit values do not follow declaration order; test
     * edges by name, never by position.
     */
    public static final int EDGE_BOTTOM = 1 << 3;    // 底部
    public static final int EDGE_TOP = 1 << 2;   // 顶部
    /**
     * Equals 15. tryCaptureView2 compares trackingEdges against this exact value, so a mask with
     * three edges does not get the all-edges behaviour.
     */
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT | EDGE_TOP | EDGE_BOTTOM;
    /**
     * These three values are compared directly with viewDragHelper.getViewDragState(), so they
     * must match the helper's own state numbers.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    /**
     * 拖动关闭页面的自定义阈值
     */
    static final float DEFAULT_SCROLL_THRESHOLD = 0.2f;
    /**
     * Extra pixels added beyond the content size plus shadow size, so a slide-out target moves
     * both the content and its shadow fully past the screen edge.
     */
    static final int SHADOW_OFFSET = 10;
    /**
     * The edge_flag attribute indexes this array in the constructor: 0 gives EDGE_LEFT and 3 gives
     * EDGE_ALL. Any index outside 0..3 throws ArrayIndexOutOfBoundsException.
     */
    static final int[] EDGE_FLAGS = {
            EDGE_LEFT, EDGE_RIGHT, EDGE_BOTTOM, EDGE_ALL
    };
    /**
     * When false, checkCanDrag detects only a mostly vertical downward pull, recorded as
     * EDGE_LEFT, and it never starts a full-screen horizontal swipe.
     */
    boolean leftSwipeBack = true;
    /**
     * A fraction of swipeProgress. Crossing it during a drag fires onSwipeThresholdReached, and a
     * release with zero velocity beyond it completes the close.
     */
    float scrollThreshold = DEFAULT_SCROLL_THRESHOLD;
    /**
     * When false, both onInterceptTouchEvent and onTouchEvent return false. dispatchTouchEvent
     * clears it when a second finger lands while contentTop is 0, and nothing in this class sets
     * it back.
     */
    boolean enableGesture = true;
    boolean drawScrim = true;
    /**
     * 0 at rest; reaches 1 when the content has moved its own size plus its shadow size. Written
     * only by onViewPositionChanged2.
     */
    float swipeProgress;
    /**
     * Starts at 0, which keeps drawChild from drawing shadow or scrim. computeScroll sets it to
     * 0.3f on every frame.
     */
    float scrimOpacity;
    int scrimColor = SCRIM_COLOR;
    /**
     * contentTop and contentLeft hold the dragged offset, so each onLayout puts the content back
     * where the drag left it instead of at 0,0.
     */
    int contentTop;
    int contentLeft;
    Drawable leftShadow;
    Drawable rightShadow;
    Drawable bottomShadow;
    Drawable topShadow;
    /**
     * Reused by drawShadow on every frame, so drawing allocates no new Rect.
     */
    Rect tmpRect = new Rect();
    /**
     * Checked first when swipeProgress reaches 1; dialogFragment is closed only when this is null
     * or already finishing.
     */
    Activity activity;
    DialogFragment dialogFragment;
    View contentView;
    SwipeDragHelper viewDragHelper;
    /**
     * Bitmask of edges that can start a drag. The drag-range callbacks also return its bits as
     * their ranges.
     */
    int trackingEdges;
    /**
     * The single edge chosen at capture, or by smoothSlideOut. It selects the progress formula,
     * the clamp, the release target and the scrim region.
     */
    int capturedEdge;
    DispatchListener dispatchListener;
    //接收 swipeback 事件监听者
    List<SwipeListener> swipeListeners;
    /**
     * True only while onLayout positions the content, so any requestLayout raised by that layout
     * pass is dropped.
     */
    boolean inLayout;
    /**
     * Raw screen coordinates from ACTION_DOWN. downX and lastY are moved forward when a child
     * claims a horizontal scroll, but downY is not.
     */
    float downX = -1;
    float downY = -1;
    float lastY = -1;
    /**
     * 记录手指按下后竖直方向滑动的最大距离
     */
    float maxVerticalDrag = -1;
    /**
     * This layout's own drag decision. onInterceptTouchEvent ANDs or ORs it with the helper's
     * intercept result.
     */
    boolean isBeingDragged = false;
    /**
     * 0 means a full-screen horizontal swipe, which is treated like a left-edge drag everywhere.
     * EDGE_TOP is the neutral value restored when dragging goes idle or a child scrolls.
     */
    int currentDragEdge = EDGE_TOP;
    boolean isUnableToDrag;

    /**
     * Chooses which gesture checkCanDrag looks for: a rightward horizontal swipe when true, a
     * downward vertical pull when false.
     */
    public void setLeftSwipeBack(boolean leftSwipeBack) {
        this.leftSwipeBack = leftSwipeBack;
    }

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.SwipeBackLayoutStyle);
    }

    /**
     * The helper is created with sensitivity 1.0 before attributes are read, because setEdgeSize
     * and setEdgeTrackingEnabled forward straight to it.
     */
    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        viewDragHelper = SwipeDragHelper.create(this, 1.0f, new DragCallback());

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeBackLayout, defStyle, R.style.SwipeBackLayout);

        // The default is -1, so only a positive edge_size overrides the helper's own edge size.
        int edgeSize = a.getDimensionPixelSize(R.styleable.SwipeBackLayout_edge_size, -1);
        if (edgeSize > 0) setEdgeSize(edgeSize);

        setEdgeTrackingEnabled(EDGE_FLAGS[a.getInt(R.styleable.SwipeBackLayout_edge_flag, 0)]);

        // When an attribute is absent, each shadow falls back to a drawable from the widget
        // library's resources.
        int leftId = a.getResourceId(R.styleable.SwipeBackLayout_shadow_left, R.drawable.shadow_left);
        int rightId = a.getResourceId(R.styleable.SwipeBackLayout_shadow_right, R.drawable.shadow_right);
        int bottomId = a.getResourceId(R.styleable.SwipeBackLayout_shadow_bottom, R.drawable.shadow_bottom);
        int topId = a.getResourceId(R.styleable.SwipeBackLayout_shadow_top, R.drawable.shadow_bottom);

        setShadowResource(leftId, EDGE_LEFT);
        setShadowResource(rightId, EDGE_RIGHT);
        setShadowResource(bottomId, EDGE_BOTTOM);
        setShadowResource(topId, EDGE_TOP);

        a.recycle();

        // Fling velocity limits scale with screen density. For example, at density 2.0 the minimum
        // is 2.0 * 400 = 800 and the maximum is 1600.
        final float minVel = getResources().getDisplayMetrics().density * DEFAULT_EDGE_SIZE;
        viewDragHelper.setMinVelocity(minVel);
        viewDragHelper.setMaxVelocity(minVel * 2);
    }

    /**
     * Forwarded unchanged; this layout keeps no copy of the sensitivity.
     */
    public void setSensitivity(Context context, float sensitivity) {
        viewDragHelper.setSensitivity(context, sensitivity);
    }

    /**
     * The only child that onLayout positions and that drawChild decorates. The attach methods set
     * it, and smoothSlideOut needs it to be non-null.
     */
    void setContentView(View view) {
        this.contentView = view;
    }

    /**
     * 设置是否启用手势
     */
    public void setEnableGesture(boolean enable) {
        this.enableGesture = enable;
    }

    /**
     * 设置追踪到的边界
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        // Other methods read trackingEdges directly instead of asking the helper, so both copies
        // must be set together here.
        this.trackingEdges = edgeFlags;
        viewDragHelper.setEdgeTrackingEnabled(this.trackingEdges);
    }

    /**
     * 设置scrim颜色
     */
    public void setScrimColor(int color) {
        // Invalidates so the next frame's scrim uses the new color.
        this.scrimColor = color;
        invalidate();
    }

    /**
     * The size in pixels is forwarded to the helper, which decides what counts as an edge touch.
     */
    public void setEdgeSize(int size) {
        viewDragHelper.setEdgeSize(size);
    }

    /**
     * Despite the name, this appends to the listener list and does not replace earlier listeners.
     */
    @Deprecated
    public void setSwipeListener(SwipeListener listener) {
        addSwipeListener(listener);
    }

    /**
     * 设置监听
     */
    public void addSwipeListener(SwipeListener listener) {
        // The list is created on first add. Duplicates are allowed, so a listener added twice is
        // called twice.
        if (swipeListeners == null) {
            swipeListeners = new ArrayList<SwipeListener>();
        }
        swipeListeners.add(listener);
    }

    /**
     * List.remove drops only the first matching entry, so a listener added twice must be removed
     * twice.
     */
    public void removeSwipeListener(SwipeListener listener) {
        if (swipeListeners == null) {
            return;
        }
        swipeListeners.remove(listener);
    }

    /**
     * 监听 swipe 操作事件
     */
    public interface SwipeListener {
        /**
         * DOWN事件监听
         */
        void onDown();

        /**
         * 边缘触摸 回调
         *
         * @param edgeFlag 边缘
         */
        void onEdgeTouched(int edgeFlag);

        /**
         * 边缘移动回调
         *
         * @param edgeFlag the flag of the edge captured
         */
        void onEdgeCaptured(int edgeFlag);

        /**
         * 抬起监听
         */
        void onSwipeReleased();

        /**
         * 边缘状态转变回调
         *
         * @param edgeFlag     the flag of the edge being dragged
         * @param isNearToEdge {@code true} 表示视图已离开初始位置超过 1 像素
         */
        void onEdgeStateChanged(int edgeFlag, boolean isNearToEdge);

        /**
         * 拖动状态
         *
         * @param state         {@link #STATE_IDLE}, {@link #STATE_DRAGGING} or {@link #STATE_SETTLING}
         * @param scrollPercent open page的百分比 0.0f ~ 1.0f
         */
        void onDragStateChanged(int state, float scrollPercent);

        /**
         * 当拖动超过一个阈值时
         */
        void onSwipeThresholdReached();
    }

    /**
     * Receives every event that reaches dispatchTouchEvent before the children do, even when
     * enableGesture is false.
     */
    public interface DispatchListener {
        void dispatchTouch(MotionEvent event);
    }

    /**
     * 设置dispatch touch 的监听器
     */
    public void setDispatchListener(DispatchListener listener) {
        this.dispatchListener = listener;
    }

    /**
     * getAction() equals ACTION_DOWN only for the first finger, so onDown fires once per gesture
     * and not for extra pointers.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (swipeListeners != null) {
                for (SwipeListener swipeListener : swipeListeners) {
                    if (swipeListener != null) {
                        swipeListener.onDown();
                    }
                }
            }
        }

        if (dispatchListener != null) {
            dispatchListener.dispatchTouch(event);
        }
        // A second finger while the content sits at contentTop 0 turns gestures off for good; a
        // later setEnableGesture(true) is the only way to restore them.
        if (event.getPointerCount() >= 2) {
            if (enableGesture && contentTop == 0) {
                setEnableGesture(false);
            }

        }
        // An exception thrown while dispatching to the children is swallowed, and the event is
        // reported as not consumed.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            // 分发异常时不消费事件
        }

        return false;
    }

    /**
     * 设置 edge 拖动关闭页面的百分比，范围要求是 0.0 到 1.0
     *
     * @param threshold 阈值
     */
    public void setScrollThresHold(float threshold) {
        // Only the open interval (0, 1) is accepted: both 0 and 1.0 throw.
        if (threshold >= 1.0f || threshold <= 0)
            throw new IllegalArgumentException("Threshold value should be between 0 and 1.0");
        scrollThreshold = threshold;
    }

    /**
     * 设置阴影
     */
    public void setShadow(Drawable shadow, int edgeFlag) {
        // Only the first set bit, checked in the order left, right, bottom, top, is used. For
        // example, EDGE_LEFT | EDGE_TOP sets only leftShadow.
        if ((edgeFlag & EDGE_LEFT) != 0) {
            leftShadow = shadow;
        } else if ((edgeFlag & EDGE_RIGHT) != 0) {
            rightShadow = shadow;
        } else if ((edgeFlag & EDGE_BOTTOM) != 0) {
            bottomShadow = shadow;
        } else if ((edgeFlag & EDGE_TOP) != 0) {
            topShadow = shadow;
        }
        invalidate();
    }

    public void setShadowResource(int resId, int edgeFlag) {
        setShadow(getResources().getDrawable(resId), edgeFlag);
    }

    /**
     * 以动画滑出view
     */
    public void smoothSlideOut() {
        // Uses the first tracked edge in the order left, right, bottom, top. With width 1080 and a
        // 30 px left shadow the target is left = 1080 + 30 + 10 = 1120. A bottom target is
        // negative, so the content moves up; a top target is positive, so it moves down. With no
        // tracked edge the target stays at 0,0.
        int left = 0, top = 0;
        int w = contentView.getWidth();
        int h = contentView.getHeight();
        if ((trackingEdges & EDGE_LEFT) != 0) {
            left = w + leftShadow.getIntrinsicWidth() + SHADOW_OFFSET;
            capturedEdge = EDGE_LEFT;
        } else if ((trackingEdges & EDGE_RIGHT) != 0) {
            left = -w - rightShadow.getIntrinsicWidth() - SHADOW_OFFSET;
            capturedEdge = EDGE_RIGHT;
        } else if ((trackingEdges & EDGE_BOTTOM) != 0) {
            top = -h - bottomShadow.getIntrinsicHeight() - SHADOW_OFFSET;
            capturedEdge = EDGE_BOTTOM;
        } else if ((trackingEdges & EDGE_TOP) != 0) {
            top = h + topShadow.getIntrinsicHeight() + SHADOW_OFFSET;
            capturedEdge = EDGE_TOP;

        }
        // The invalidate starts the draw cycle, in which computeScroll keeps calling
        // continueSettling.
        viewDragHelper.smoothSlideViewTo(contentView, left, top);
        invalidate();
    }

    void setCurrentDragEdge(int edge) {
        this.currentDragEdge = edge;
    }


    /**
     * 判断内容视图中的某个子View 是否能够水平滚动
     *
     * @param v        view the view to check for dragging
     * @param checkV   {@code true} is called recursively, {@code false} if first call
     * @param dx       本次滑动的距离
     * @param x        x轴坐标
     * @param y        y轴坐标
     * @return {@code true} if the view can scroll horizontally, {@code false} otherwise.
     */
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Checks the children under the point, topmost first, moving the point into each child's
        // coordinates. For example, x 100 with scrollX 0 over a child whose left is 40 becomes x
        // 60 inside it. Returns true as soon as any descendant, or v itself when checkV is set,
        // can scroll in direction -dx.
        if (v instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) v;
            final int scrollX = v.getScrollX();
            final int scrollY = v.getScrollY();
            final int count = group.getChildCount();
            // Count backwards - let topmost views consume scroll distance first.
            for (int i = count - 1; i >= 0; i--) {
                final View child = group.getChildAt(i);
                if (x + scrollX >= child.getLeft()
                        && x + scrollX < child.getRight()
                        && y + scrollY >= child.getTop()
                        && y + scrollY < child.getBottom()
                        && canScroll(child, true, dx, x + scrollX
                        - child.getLeft(), y + scrollY - child.getTop())) {
                    return true;
                }
            }
        }

        // A positive dx, meaning the finger moves right, asks whether the view can scroll in the
        // negative direction, which reveals content to the left.
        return checkV && ViewCompat.canScrollHorizontally(v, -dx);
    }

    /**
     * 检查view是否可以拖动
     *
     * @param e 事件参数
     */
    void checkCanDrag(MotionEvent e) {
        // Once a drag is detected, the decision holds until onInterceptTouchEvent clears it on
        // DOWN, UP or CANCEL.
        if (isBeingDragged){
            return ;
        }
        // A touch during the settle animation catches the moving content at once, without any
        // angle test.
        if (viewDragHelper.getViewDragState() == STATE_SETTLING) {
            isBeingDragged = true;
            return;
        }
        // x is measured from the down point and y from lastY. A zero x is replaced by 1 so y / x
        // cannot divide by zero; r is then the angle from horizontal in degrees.
        float x = e.getRawX() - downX;
        float y = e.getRawY() - lastY;
        if (x == 0) {
            x = 1;
        }
        float r = (float) Math.toDegrees(Math.atan(Math.abs(y / x)));

        // Tracks the largest vertical distance from the down point. Vertical movement beyond touch
        // slop at any earlier point rules out a full-screen horizontal swipe later.
        float distanceY = Math.abs(e.getRawY() - downY);
        maxVerticalDrag = maxVerticalDrag > distanceY ? maxVerticalDrag : distanceY;

        float dy = e.getRawY() - downY;
        float dx = e.getRawX() - downX;

        // r2 is the angle from vertical. If dy is 0 and dx is not, dx / dy is infinite and r2 is
        // 90; if both are 0 the result is NaN; neither case passes the test below.
        float r2 = (float) Math.toDegrees(Math.atan(Math.abs(dx / dy)));
        // For example, dy 100 with dx 30 gives atan(0.3), about 16.7 degrees. That is under 30, so
        // a downward pull longer than touch slop starts the drag.
        if (!leftSwipeBack && r2 < 30 && Math.abs(dy) > viewDragHelper.getTouchSlop()) {
            if (dy > 0) {
                isBeingDragged = true;
                setCurrentDragEdge(EDGE_LEFT);
                return;
            }
        }
        if (!leftSwipeBack) {
            return;
        }
        // For example, x 50 with y 10 gives atan(0.2), about 11.3 degrees. That is under 15, so
        // the move counts as horizontal once it passes touch slop.
        if (r < 15 && Math.abs(x) > viewDragHelper.getTouchSlop()) {
            // Only a rightward move that never drifted vertically beyond slop starts a full-screen
            // swipe. A leftward move returns without deciding, so later moves are checked again.
            if (x > 0 && maxVerticalDrag <= viewDragHelper.getTouchSlop()) {
                isBeingDragged = true;
                // 0 表示整屏水平滑动返回
                setCurrentDragEdge(0);
                // Logged even when DEBUG is false.
                Log.d(LOG_TAG, "checkCanDrag: mIsBeingDragged " + isBeingDragged + " mCurrentDragEdge  " + currentDragEdge);
                return;
            } else if (x < 0) {
                return;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With gestures off, every event goes straight to the children.
        if (!enableGesture) {
            return false;
        }
        boolean shouldIntercept = false;

        // A helper exception means this layout does not intercept the event.
        try {
            shouldIntercept = viewDragHelper.shouldInterceptTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
        switch (ev.getAction()) {
            // The helper gets the DOWN first so it can record the pointer for a later capture; the
            // layout's own gesture state is reset afterwards.
            case MotionEvent.ACTION_DOWN:
                processDragEvent(ev);
                maxVerticalDrag = -1;
                isBeingDragged = false;
                isUnableToDrag = false;
                downX = ev.getRawX();
                lastY = downY = ev.getRawY();
                // A DOWN during the settle animation takes over immediately.
                if (viewDragHelper.getViewDragState() == STATE_SETTLING) {
                    isBeingDragged = true;
                }
                break;
            // Flags are cleared before the helper sees the release.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                isUnableToDrag = false;
                processDragEvent(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // MOVE goes through checkCanDrag. It is not passed to processDragEvent here, so
                // the helper sees it only through shouldInterceptTouchEvent above.
                final float x = ev.getRawX();
                final float dx = x - downX;
                final float y = ev.getRawY();
                checkCanDrag(ev);

                // When a full-screen swipe is pending but a child under the finger can scroll that
                // way, the layout yields. It moves the reference point, cancels the helper, resets
                // the edge and returns false so the child keeps the gesture.
                if (currentDragEdge == 0 && dx != 0 && canScroll(this, false, (int) dx, (int) x, (int) y)) {
                    debugLog(LOG_TAG, "onInterceptTouchEvent: canScroll false mIsUnableToDrag " + isUnableToDrag + " mCurrentDragEdge " + currentDragEdge);
                    downX = x;
                    lastY = y;
                    isUnableToDrag = true;
                    viewDragHelper.cancel();
                    currentDragEdge = EDGE_TOP;
                    isBeingDragged = false;
                    return false;
                }

                if (isBeingDragged) {
                    // Once dragging, ancestors are asked not to intercept the rest of the gesture.
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }

                break;
            // Other actions, such as a secondary pointer going down or up, go to the helper.
            default:
                processDragEvent(ev);

        }
        debugLog(LOG_TAG, "onInterceptTouchEvent() returned: " + (shouldIntercept || isBeingDragged) + " mCurrentDragEdge =" + currentDragEdge);
        // 整屏水平滑动或指针 1 已按下时，需同时满足两个条件才拦截
        if (currentDragEdge == 0 || viewDragHelper.isPointerDown(1)) {
            return isBeingDragged && shouldIntercept;
        }
        return isBeingDragged || shouldIntercept;
    }

    /**
     * Helper exceptions are printed and dropped, so a failed event never leaves the touch
     * pipeline.
     */
    void processDragEvent(MotionEvent event) {
        try {
            viewDragHelper.processTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once this layout has intercepted the gesture or no child consumed it. Returning true
     * while enabled keeps the rest of the gesture coming here. onSwipeReleased fires after the
     * release has already been handed to the helper.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) {
            return false;
        }
        processDragEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (swipeListeners != null) {
                for (SwipeListener swipeListener : swipeListeners) {
                    if (swipeListener != null) {
                        swipeListener.onSwipeReleased();
                    }
                }
            }
        }

        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        inLayout = true;
        if (contentView != null) {
            contentView.layout(contentLeft, contentTop,
                    contentLeft + contentView.getMeasuredWidth(),
                    contentTop + contentView.getMeasuredHeight());
        }
        inLayout = false;
    }

    @Override
    public void requestLayout() {
        // Layout requests raised while onLayout is running are ignored.
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean drawContent = child == contentView;

        boolean ret = super.drawChild(canvas, child, drawingTime);
        if (scrimOpacity > 0 && drawContent && viewDragHelper.getViewDragState() != STATE_IDLE) {

            drawShadow(canvas, child);

            if (drawScrim) {
                drawScrim(canvas, child);
            }
        }
        return ret;
    }

    /**
     * 画灰色遮罩
     */
    void drawScrim(Canvas canvas, View child) {
        // The color's alpha is scaled and its RGB kept. For example, a base alpha of 200 with
        // opacity 0.3 gives (int) 60.0 = 60.
        final int baseAlpha = (scrimColor & 0xff000000) >>> 24;
        final int imag = (int) (baseAlpha * scrimOpacity);
        final int color = imag << 24 | (scrimColor & 0xffffff);

        // The clip limits the scrim to the strip the content has uncovered. For a left or
        // full-screen drag this is from x 0 to the content's current left.
        if ((capturedEdge & EDGE_LEFT) != 0 || currentDragEdge == 0) {
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
        } else if ((capturedEdge & EDGE_RIGHT) != 0) {
            canvas.clipRect(child.getRight(), 0, getRight(), getHeight());
        } else if ((capturedEdge & EDGE_BOTTOM) != 0) {
            // A bottom drag moves the content up, uncovering the area below it; a top drag
            // uncovers the area above it.
            canvas.clipRect(child.getLeft(), child.getBottom(), getRight(), getHeight());
        } else if ((capturedEdge & EDGE_TOP) != 0) {
            canvas.clipRect(getLeft(), 0, getRight(), child.getTop());
        }
        canvas.drawColor(color);
    }

    /**
     * 画阴影
     */
    void drawShadow(Canvas canvas, View child) {
        // The hit rect is in this layout's coordinates. Unlike the scrim, shadows follow
        // trackingEdges, so several tracked edges draw several shadows at once.
        final Rect childRect = tmpRect;
        child.getHitRect(childRect);

        // A full-screen swipe draws the left shadow even when EDGE_LEFT is not tracked.
        if ((trackingEdges & EDGE_LEFT) != 0 || currentDragEdge == 0) {
            leftShadow.setBounds(childRect.left - leftShadow.getIntrinsicWidth(), childRect.top,
                    childRect.left, childRect.bottom);
            leftShadow.setAlpha((int) (MAX_ALPHA * scrimOpacity));
            leftShadow.draw(canvas);
        }

        if ((trackingEdges & EDGE_RIGHT) != 0) {
            rightShadow.setBounds(childRect.right, childRect.top,
                    childRect.right + rightShadow.getIntrinsicWidth(), childRect.bottom);
            rightShadow.setAlpha((int) (MAX_ALPHA * scrimOpacity));
            rightShadow.draw(canvas);
        }

        if ((trackingEdges & EDGE_BOTTOM) != 0) {
            bottomShadow.setBounds(childRect.left, childRect.bottom, childRect.right,
                    childRect.bottom + bottomShadow.getIntrinsicHeight());
            bottomShadow.setAlpha((int) (MAX_ALPHA * scrimOpacity));
            bottomShadow.draw(canvas);
        }

        if ((trackingEdges & EDGE_TOP) != 0) {
            topShadow.setBounds(childRect.left, childRect.top - topShadow.getIntrinsicHeight(), childRect.right,
                    childRect.top);
            topShadow.setAlpha((int) (MAX_ALPHA * scrimOpacity));
            topShadow.draw(canvas);
        }
    }

    /**
     * 把layout添加到某个activity上
     *
     * @param activity 待关联页面
     */
    public void attachToActivity(Activity activity) {
        // The theme's window background is moved onto the decor's first child, since that child
        // now slides and reveals what is beneath it. That child must exist and be a ViewGroup.
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{
                android.R.attr.windowBackground
        });
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decorChild.setBackgroundResource(background);
        // The child is removed from the decor before addView, because a view can have only one
        // parent. This layout then takes its place inside the decor.
        decor.removeView(decorChild);
        addView(decorChild);
        setContentView(decorChild);
        decor.addView(this);
    }

    /**
     * The fragment is stored even when its dialog does not exist yet, but the view tree is rebuilt
     * only once getDialog() is non-null. No background is copied here.
     */
    public void attachToDialog(DialogFragment dialogFragment) {
        if (dialogFragment != null) {
            this.dialogFragment = dialogFragment;
        }
        if (dialogFragment != null && dialogFragment.getDialog() != null) {
            ViewGroup decorView = (ViewGroup) dialogFragment.getDialog().getWindow().getDecorView();
            ViewGroup decorChileView = (ViewGroup) decorView.getChildAt(0);
            decorView.removeView(decorChileView);
            addView(decorChileView);
            setContentView(decorChileView);
            decorView.addView(this);
        }
    }

    @Override
    public void computeScroll() {
        scrimOpacity = 0.3f;
        if (viewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * 设置是否在顶部
     */
    public void setAtTopFlag(boolean atTopFlag) {
        // Writes the helper's field directly; this layout keeps no copy of it.
        viewDragHelper.isAtTop = atTopFlag;
    }

    /**
     * Controls only the scrim; shadows are still drawn when this is false.
     */
    public void setDrawScrim(boolean drawScrim) {
        this.drawScrim = drawScrim;
    }

    /**
     * Receives the helper's callbacks and turns the helper's positions into drag progress,
     * listener events and the final close.
     */
    class DragCallback extends SwipeDragHelper.Callback {
        /**
         * Armed when progress drops below the threshold or an edge is captured, and disarmed after
         * firing, so onSwipeThresholdReached fires once per crossing.
         */
        boolean reachedThreshold;
        /**
         * leftEdgeOpen and topEdgeOpen remember the last reported state, so onEdgeStateChanged
         * fires only when it flips.
         */
        boolean leftEdgeOpen = false;
        boolean topEdgeOpen = false;

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            // Only touches that include the top bit reach the listeners.
            if ((edgeFlags & EDGE_TOP) != 0) {
                if (swipeListeners != null) {
                    for (SwipeListener swipeListener : swipeListeners) {
                        if (swipeListener != null) {
                            swipeListener.onEdgeTouched(edgeFlags);
                        }
                    }
                }

            }
        }

        @Override
        public boolean tryCaptureView2(View child, int pointerId) {
            boolean edgeTouched = viewDragHelper.isEdgeTouched(trackingEdges, pointerId);
            if (edgeTouched) {
                // When several edges are touched at once, the priority is left, right, top, then
                // bottom.
                if (viewDragHelper.isEdgeTouched(EDGE_LEFT, pointerId)) {
                    capturedEdge = EDGE_LEFT;
                } else if (viewDragHelper.isEdgeTouched(EDGE_RIGHT, pointerId)) {
                    capturedEdge = EDGE_RIGHT;
                } else if (viewDragHelper.isEdgeTouched(EDGE_TOP, pointerId)) {
                    capturedEdge = EDGE_TOP;
                } else if (viewDragHelper.isEdgeTouched(EDGE_BOTTOM, pointerId)) {
                    capturedEdge = EDGE_BOTTOM;
                }
                reachedThreshold = true;
            }
            // The horizontal check always passes EDGE_LEFT, even when only EDGE_RIGHT is tracked.
            boolean horizontalDrag = (trackingEdges & EDGE_LEFT) != 0 || (trackingEdges & EDGE_RIGHT) != 0
                    ? viewDragHelper.checkHorizontalDrag(EDGE_LEFT, pointerId) : false;
            boolean verticalDrag = (trackingEdges & EDGE_BOTTOM) != 0
                    ? viewDragHelper.checkVerticalDrag(EDGE_BOTTOM, pointerId) : false;
            // Tracking the top edge overrides verticalDrag, and a vertical drag toward the bottom
            // edge then cancels horizontalDrag.
            if ((trackingEdges & EDGE_TOP) != 0) {
                verticalDrag = viewDragHelper.checkVerticalDrag(EDGE_TOP, pointerId);
                if (viewDragHelper.checkVerticalDrag(EDGE_BOTTOM, pointerId)) {
                    horizontalDrag = false;
                }
            }
            // With all four edges tracked, any edge touch is enough.
            if (trackingEdges == EDGE_ALL) {
                horizontalDrag = true;
                verticalDrag = true;
            }
            // The non-short-circuit & and | on booleans give the same result as && and || here,
            // since every operand is already computed.
            boolean dragEnable = edgeTouched & (horizontalDrag | verticalDrag);
            // A pending full-screen swipe is captured wherever the finger is, and treated as a
            // left-edge drag.
            if (currentDragEdge == 0) {
                dragEnable = true;
                capturedEdge = EDGE_LEFT;
            }
            if (dragEnable && swipeListeners != null && !swipeListeners.isEmpty()) {
                for (SwipeListener swipeListener : swipeListeners) {
                    if (swipeListener != null) {
                        swipeListener.onEdgeCaptured(capturedEdge);
                    }
                }
            }
            debugLog(LOG_TAG, "tryCaptureView() returned: " + dragEnable + " mCurrentDragEdge " + currentDragEdge);
            return dragEnable;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            debugLog(LOG_TAG, "getViewHorizontalDragRange: ");
            // Returns mask bits, not pixel distances. For example, tracking EDGE_LEFT |
            // EDGE_BOTTOM gives 1 horizontally and 8 vertically, and a vertical-only mask gives 0
            // here.
            return trackingEdges & (EDGE_LEFT | EDGE_RIGHT);
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            debugLog(LOG_TAG, "getViewVerticalDragRange: ");
            return trackingEdges & (EDGE_TOP | EDGE_BOTTOM);
        }

        @Override
        public void onViewPositionChanged2(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged2(changedView, left, top, dx, dy);
            debugLog(LOG_TAG, "onViewPositionChanged() called with: left = [" + left + "], top = [" + top + "], dx = [" + dx + "], dy = [" + dy + "]");
            if ((capturedEdge & EDGE_LEFT) != 0 || currentDragEdge == 0) {
                swipeProgress = Math.abs((float) left / (contentView.getWidth() + leftShadow.getIntrinsicWidth()));
                // The edge counts as open once the content has moved more than 1 pixel.
                boolean open = left > 1 ? true : false;
                if (open != leftEdgeOpen) {
                    leftEdgeOpen = open;
                    if (swipeListeners != null && !swipeListeners.isEmpty()) {
                        for (SwipeListener swipeListener : swipeListeners) {
                            if (swipeListener != null) {
                                swipeListener.onEdgeStateChanged(EDGE_LEFT, leftEdgeOpen);
                            }
                        }
                    }
                }
            } else if ((capturedEdge & EDGE_RIGHT) != 0) {
                swipeProgress = Math.abs((float) left / (contentView.getWidth() + rightShadow.getIntrinsicWidth()));
            } else if ((capturedEdge & EDGE_BOTTOM) != 0) {
                swipeProgress = Math.abs((float) top / (contentView.getHeight() + bottomShadow.getIntrinsicHeight()));
            } else if ((capturedEdge & EDGE_TOP) != 0) {
                swipeProgress = Math.abs((float) top / (contentView.getHeight() + topShadow.getIntrinsicHeight()));
                boolean open = top > 1 ? true : false;
                if (open != topEdgeOpen) {
                    topEdgeOpen = open;
                    if (swipeListeners != null && !swipeListeners.isEmpty()) {
                        for (SwipeListener swipeListener : swipeListeners) {
                            if (swipeListener != null) {
                                swipeListener.onEdgeStateChanged(EDGE_TOP, topEdgeOpen);
                            }
                        }
                    }
                }
            }

            // Stored so that any later onLayout keeps the content where the helper moved it.
            contentLeft = left;
            contentTop = top;
            invalidate();
            // Dropping back below the threshold re-arms the threshold callback.
            if (swipeProgress < scrollThreshold && !reachedThreshold) {
                reachedThreshold = true;
            }
            if (swipeListeners != null && !swipeListeners.isEmpty()) {
                // Fires only while the user is dragging, not during settling, and only once until
                // re-armed.
                if (viewDragHelper.getViewDragState() == STATE_DRAGGING && swipeProgress >= scrollThreshold
                        && reachedThreshold) {
                    reachedThreshold = false;
                    for (SwipeListener swipeListener : swipeListeners) {
                        if (swipeListener != null) {
                            swipeListener.onSwipeThresholdReached();
                        }
                    }

                }
            }

            // Settle targets include SHADOW_OFFSET, so progress passes 1 at the end of a
            // slide-out. For example, (1080 + 30 + 10) / 1110 is about 1.009.
            if (swipeProgress >= 1) {
                if (activity != null && !activity.isFinishing()) {
                    // An activity that implements Callback2 handles the close through onDone; any
                    // other activity is finished here.
                    if (activity instanceof Callback2) {
                        ((Callback2) activity).onDone();
                    } else {
                        try {
                            // The transition is overridden with 0, 0 so no exit animation plays
                            // after the content has already slid away.
                            activity.finish();
                            activity.overridePendingTransition(0, 0);

                        } catch (Exception e) {
                            // 兼容性异常
                            e.printStackTrace();
                        }
                    }
                } else if (dialogFragment != null) {
                    // Window animations are cleared before the back press, so the dialog closes
                    // without a second animation.
                    if (!dialogFragment.isRemoving() && dialogFragment.getDialog() != null) {
                        dialogFragment.getDialog().getWindow().setWindowAnimations(0);
                        dialogFragment.getDialog().onBackPressed();
                    }
                }
            }
        }

        @Override
        public void onViewReleased2(View releasedChild, float xvel, float yvel) {
            debugLog(LOG_TAG, "onViewReleased() called with: xvel = [" + xvel + "], yvel = [" + yvel + "]");
            final int childWidth = releasedChild.getWidth();
            final int childHeight = releasedChild.getHeight();

            int left = 0, top = 0;
            if ((capturedEdge & EDGE_LEFT) != 0 || currentDragEdge == 0) {
                left = xvel > 0 || xvel == 0 && swipeProgress > scrollThreshold ? childWidth
                        + leftShadow.getIntrinsicWidth() + SHADOW_OFFSET : 0;
            } else if ((capturedEdge & EDGE_RIGHT) != 0) {
                left = xvel < 0 || xvel == 0 && swipeProgress > scrollThreshold ? -(childWidth
                        + rightShadow.getIntrinsicWidth() + SHADOW_OFFSET) : 0;
            } else if ((capturedEdge & EDGE_BOTTOM) != 0) {
                top = yvel < 0 || yvel == 0 && swipeProgress > scrollThreshold ? -(childHeight
                        + bottomShadow.getIntrinsicHeight() + SHADOW_OFFSET) : 0;
            } else if ((capturedEdge & EDGE_TOP) != 0) {
                top = yvel > 0 || yvel == 0 && swipeProgress > scrollThreshold ? childHeight
                        + topShadow.getIntrinsicHeight() + SHADOW_OFFSET : 0;
            }

            // Starts the settle animation; the invalidate lets computeScroll drive it.
            viewDragHelper.settleCapturedViewAt(left, top);
            invalidate();
        }


        @Override
        public int clampViewPositionHorizontal2(View child, int left, int dx) {
            debugLog(LOG_TAG, "clampViewPositionHorizontal() called with: left = [" + left + "], dx = [" + dx + "]");
            int ret = 0;
            if ((capturedEdge & EDGE_LEFT) != 0 || currentDragEdge == 0) {
                ret = Math.min(child.getWidth(), Math.max(left, 0));
                boolean open = ret > 1 ? true : false;
                if (open != leftEdgeOpen) {
                    leftEdgeOpen = open;
                    if (swipeListeners != null && !swipeListeners.isEmpty()) {
                        for (SwipeListener swipeListener : swipeListeners) {
                            if (swipeListener != null) {
                                swipeListener.onEdgeStateChanged(EDGE_LEFT, leftEdgeOpen);
                            }
                        }
                    }
                }

            } else if ((capturedEdge & EDGE_RIGHT) != 0) {
                ret = Math.min(0, Math.max(left, -child.getWidth()));
            }

            return ret;
        }

        @Override
        public int clampViewPositionVertical2(View child, int top, int dy) {
            debugLog(LOG_TAG, "clampViewPositionVertical() called with: top = [" + top + "], dy = [" + dy + "]");
            int ret = 0;
            if ((capturedEdge & EDGE_BOTTOM) != 0) {
                ret = Math.min(0, Math.max(top, -child.getHeight()));
            } else if ((capturedEdge & EDGE_TOP) != 0) {
                ret = Math.min(child.getHeight(), Math.max(top, 0));
                boolean open = ret > 1 ? true : false;
                if (open != topEdgeOpen) {
                    topEdgeOpen = open;
                    if (swipeListeners != null && !swipeListeners.isEmpty()) {
                        for (SwipeListener swipeListener : swipeListeners) {
                            if (swipeListener != null) {
                                swipeListener.onEdgeStateChanged(EDGE_TOP, topEdgeOpen);
                            }
                        }
                    }
                }
            }

            return ret;
        }

        @Override
        public void onViewDragStateChanged2(int state) {
            debugLog(LOG_TAG, "onViewDragStateChanged() called with: state = [" + state + "]");
            super.onViewDragStateChanged2(state);
            if (swipeListeners != null && !swipeListeners.isEmpty()) {
                for (SwipeListener swipeListener : swipeListeners) {
                    if (swipeListener != null) {
                        swipeListener.onDragStateChanged(state, swipeProgress);
                    }
                }
            }
            if (state == STATE_IDLE) {
                setCurrentDragEdge(EDGE_TOP);
            }
        }
    }

}
