/*
 * A FrameLayout that lets its content view be dragged down to reveal a refresh header, or up to
 * reveal a load footer, then animates it to a holding position or back to rest.
 * onInterceptTouchEvent takes over a gesture once a move passes touch slop in a direction that the
 * subclass's canPullDown or canPullUp allows. onTouchEvent then feeds damped deltas from
 * PullPosition into applyPullDistance, which clamps the offset and calls moveChildren to shift the
 * views, step the Status machine and notify uiNotifier. On release, onRelease picks a target, and
 * AutoScrollTask animates to it through the same applyPullDistance path. Callers end a refresh or
 * load with the stopRefresh methods, which set COMPLETE and scroll back to rest.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

public abstract class PtrAbstractLayout<V extends View> 
        extends FrameLayout implements PtrHost {

    private static final String logTag = "PtrAbstract";
    /**
     * Milliseconds for animating to a holding position at a trigger; autoRefresh and autoLoadMore
     * pass their own 200 instead.
     */
    private static final int pullScrollDuration = 500;
    /**
     * Milliseconds for animating back to rest; scrollBack swaps in 1 ms for an immediate footer
     * return.
     */
    private static final int backScrollDuration = 500;

    /**
     * Y used by onInterceptTouchEvent to measure a move against touchSlop; it is set on down only
     * when some pull is possible, and again when a drag is taken over.
     */
    private float lastTouchY;
    /**
     * Pointer whose Y drives the drag, -1 until the first down; every down or pointer down
     * replaces it, so the newest finger takes over.
     */
    private int activePointerId = -1;
    /**
     * Set once a move is intercepted and returned by onInterceptTouchEvent, so the rest of the
     * gesture goes to onTouchEvent; cleared on up, cancel and resetIfAtRest.
     */
    protected boolean dragging;
    protected V contentView;
    protected View refreshHeader;
    protected View loadView;
    protected OnRefreshListener refreshListener;
    /**
     * Start from the constructor defaults, then XML attributes in readAttributes, then the
     * setters; the refresh and load flags gate triggering in moveChildren and holding in
     * scrollToHoldIfNeeded.
     */
    protected boolean pullRefreshEnable, pullLoadEnable, autoLoadEnable;
    /**
     * Mark a pull started by autoRefresh or autoLoadMore; autoRefreshing makes
     * onAutoRefreshPending release once the animation ends.
     */
    protected boolean autoLoading, autoRefreshing;
    /**
     * Pixels cut from the content's bottom edge in layoutChildren; since the footer is placed
     * under that edge, it moves up by the same amount.
     */
    protected int refreshOffset;
    private AutoScrollTask autoScrollTask;
    private DelayedStopTask delayedStopTask;
    private int touchSlop;
    /**
     * Limits sendCancelEvent to one synthetic cancel per gesture; cleared on up or cancel.
     */
    private boolean cancelSent;
    private List<View> extraViews;
    /**
     * The last view added by addExtraViewAt; dispatchTouchEvent offers it every event before
     * normal dispatch.
     */
    private View extraTouchView;
    protected PullPosition position;
    /**
     * When true, any move while the content is off rest is intercepted at once, so children get no
     * moves until the offset returns to 0.
     */
    private boolean shouldCheckRefreshingWhenTouch;
    /**
     * Current pull state; moveChildren, onRelease and the start, stop and complete methods move it
     * between values.
     */
    protected Status status;
    protected PtrHandlerDispatcher uiNotifier;

    /**
     * One instance is reused and reads its fields only when it runs. A second stopRefreshDelayed
     * before it runs overwrites the message and flag and replaces the pending post, so it runs
     * once with the latest values.
     */
    class DelayedStopTask implements Runnable {

        public String message;
        /**
         * Passed to stopRefreshImmediately as its isLoading argument, which chooses the instant
         * footer return.
         */
        public boolean notifyComplete;

        private DelayedStopTask() {
        }

        @Override
        public void run() {
            stopRefreshImmediately(this.message, this.notifyComplete);
        }
    }

    /**
     * Animates the offset by running a Scroller from 0 over the needed distance and, on each frame
     * posted to this view, passing only the change since the last frame to applyPullDistance, so
     * the animation gets the same clamping and status steps as a drag.
     */
    class AutoScrollTask implements Runnable {

        private Scroller scroller;
        /**
         * Scroller Y already applied; each frame applies curY minus this value.
         */
        private int lastScrollY;
        private boolean scrolling = false;

        AutoScrollTask(Context context) {
            this.scroller = new Scroller(context);
        }

        @Override
        public void run() {
            // computeScrollOffset advances the Scroller to now and returns false once it is done;
            // the final frame's delta is still applied before finishScroll runs.
            boolean finished = !scroller.computeScrollOffset() || scroller.isFinished();
            int curY = scroller.getCurrY();
            // For a distance of 150 with frames at Y 40, 110 and 150, the deltas are 40, 70 and
            // 40; applyPullDistance may clamp them further.
            int delta = curY - lastScrollY;
            lastScrollY = curY;
            applyPullDistance(delta);
            if (!finished) {
                // Each run is one step; the task re-posts itself until the Scroller finishes.
                post(this);
            } else {
                finishScroll();
            }
        }

        /**
         * Ends a run normally: state is cleared first, then onAutoRefreshPending may release an
         * auto refresh into its hold.
         */
        private void finishScroll() {
            resetScroll();
            onAutoRefreshPending();
        }

        private void resetScroll() {
            scrolling = false;
            lastScrollY = 0;
            removeCallbacks(this);
        }

        /**
         * Stops without calling onAutoRefreshPending; onDetachedFromWindow uses this path.
         */
        private void cancelScroll() {
            resetScroll();
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
        }

        /**
         * Called on touch down and by stopScrolling, so the offset halts where it is; unlike
         * cancelScroll it runs finishScroll, so a pending auto refresh can still reach onRelease.
         */
        void stopIfScrolling() {
            if (scrolling) {
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                finishScroll();
            }
        }


        void startScroll(int target, int duration) {
            // At the target already: nothing is posted, so this call never reaches
            // onAutoRefreshPending.
            if (position.isAtOffset(target)) {
                return;
            }
            // positive distance scrolls the content down
            int distance = target - position.getOffset();
            // An earlier frame is dropped so two runs never step one Scroller; for example, target
            // 120 from offset 30 animates Scroller Y from 0 to 90.
            removeCallbacks(this);
            lastScrollY = 0;
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
                scroller.forceFinished(true);
            }
            Logger.log(logTag, "startScroll: to ", target, " distance: ", distance, " ", duration);
            // The Scroller works in its own coordinates starting at 0, and only its change per
            // frame is used; x stays 0.
            scroller.startScroll(0, 0, 0, distance, duration);
            post(this);
            scrolling = true;
        }
    }

    public PtrAbstractLayout(Context context) {
        this(context, null);
    }

    public PtrAbstractLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets the defaults and shares the PullPosition with uiNotifier through onUiBind;
     * readAttributes runs last so XML values override the enable flags.
     */
    public PtrAbstractLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.extraViews = new ArrayList<>();
        this.shouldCheckRefreshingWhenTouch = true;
        this.position = new PullPosition();
        this.status = Status.PTR_STATUS_INIT;
        this.refreshOffset = 0;
        this.autoRefreshing = false;
        this.autoLoading = false;
        this.pullRefreshEnable = true;
        this.autoLoadEnable = false;
        this.pullLoadEnable = true;
        this.dragging = false;
        this.uiNotifier = new PtrHandlerDispatcher();
        this.uiNotifier.onUiBind(this, this.position);
        this.autoScrollTask = new AutoScrollTask(context);
        this.delayedStopTask = new DelayedStopTask();
        this.touchSlop = 0;
        this.cancelSent = false;
        this.lastTouchY = 0;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.readAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * Same setup as the three-argument constructor, also passing defStyleRes to the attribute
     * lookup.
     */
    @RequiresApi(api = 21)
    public PtrAbstractLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                             @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.extraViews = new ArrayList<>();
        this.shouldCheckRefreshingWhenTouch = true;
        this.position = new PullPosition();
        this.status = Status.PTR_STATUS_INIT;
        this.refreshOffset = 0;
        this.autoRefreshing = false;
        this.autoLoading = false;
        this.pullRefreshEnable = true;
        this.autoLoadEnable = false;
        this.pullLoadEnable = true;
        this.dragging = false;
        this.uiNotifier = new PtrHandlerDispatcher();
        this.uiNotifier.onUiBind(this, this.position);
        this.autoScrollTask = new AutoScrollTask(context);
        this.delayedStopTask = new DelayedStopTask();
        this.touchSlop = 0;
        this.cancelSent = false;
        this.lastTouchY = 0;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.readAttributes(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Reads the three enable flags with the constructor's defaults (load on, auto load off,
     * refresh on), then recycles the TypedArray.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray arr = context.obtainStyledAttributes(attrs, org.velreren.widget.R.styleable.PtrAbstractLayout,
                defStyleAttr, defStyleRes);

        if (arr != null) {
            this.pullLoadEnable = arr.getBoolean(org.velreren.widget.R.styleable.PtrAbstractLayout_load_enable, true);
            this.autoLoadEnable = arr.getBoolean(org.velreren.widget.R.styleable.PtrAbstractLayout_load_auto, false);
            this.pullRefreshEnable = arr.getBoolean(org.velreren.widget.R.styleable.PtrAbstractLayout_refresh_enable, true);
            arr.recycle();
        }

    }

    public void setShouldCheckRefreshingWhenTouch(boolean check) {
        this.shouldCheckRefreshingWhenTouch = check;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.requestLayout();
    }

    /**
     * Drops pending frames and any delayed stop without calling listeners or uiNotifier, then
     * returns all state to INIT with offset 0, so a reattached layout starts at rest.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // stop pending scrolling and delayed stop, then reset state
        if (this.autoScrollTask != null) {
            this.autoScrollTask.cancelScroll();
        }
        if (this.delayedStopTask != null) {
            this.removeCallbacks(this.delayedStopTask);
        }

        this.autoRefreshing = false;
        this.autoLoading = false;
        this.dragging = false;
        this.lastTouchY = 0;
        this.cancelSent = false;
        this.status = Status.PTR_STATUS_INIT;
        this.position.reset();
    }

    /**
     * FrameLayout measures every child first; the header, content and footer are then measured
     * again with this class's own specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (this.refreshHeader != null) {
            this.measureChildWithMargins(this.refreshHeader, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }

        if (this.contentView != null) {
            this.measureView(this.contentView, widthMeasureSpec, heightMeasureSpec);
        }

        if (this.loadView != null) {
            this.measureChild(this.loadView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * The height spec reserves both paddings and the top margin, but not the bottom margin; the
     * cast relies on margin params, which generateLayoutParams provides.
     */
    private void measureView(View view, int parentWidthSpec, int parentHeightSpec) {

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        int childWidthSpec = getChildMeasureSpec(parentWidthSpec, this.getPaddingLeft() + this.getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
        int childHeightSpec = getChildMeasureSpec(parentHeightSpec, this.getPaddingTop() + this.getPaddingBottom() + lp.topMargin, lp.height);
        view.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Damping bands in PullPosition are rebuilt on every layout from getMaxPullOffset, which
     * depends on the current height and triggers.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.layoutChildren();
        this.position.setBaseDistance(this.getMaxPullOffset());
    }

    /**
     * The header stays fixed at the top and the content is shifted by the current offset, so a
     * relayout mid-pull keeps the pull. The footer starts under the content, and extra views sit
     * at the top left only when a content view exists.
     */
    private void layoutChildren() {
        int offset = this.position.getOffset();
        int paddingLeft = this.getPaddingLeft();
        int paddingTop = this.getPaddingTop();
        if (this.refreshHeader != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)this.refreshHeader.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin;
            int right = left + this.refreshHeader.getMeasuredWidth();
            int bottom = top + this.refreshHeader.getMeasuredHeight();
            this.refreshHeader.layout(left, top, right, bottom);
        }

        if (this.contentView != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)this.contentView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            // For example, an offset of -60 places the content 60 px above its rest top.
            int top = paddingTop + lp.topMargin + offset;
            int right = left + this.contentView.getMeasuredWidth();
            // refreshOffset shortens the content from its bottom without moving its top.
            int bottom = top + this.contentView.getMeasuredHeight() - this.refreshOffset;
            this.contentView.layout(left, top, right, bottom);
        }

        if (this.loadView != null && this.contentView != null) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)this.contentView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            // Uses the content's current bottom and margins, so the footer follows the content,
            // including its offset and refreshOffset.
            int top = this.contentView.getBottom() + lp.topMargin;
            int right = left + this.loadView.getMeasuredWidth();
            int bottom = top + this.loadView.getMeasuredHeight();
            this.loadView.layout(left, top, right, bottom);
        }

        if (this.contentView != null) {
            for (View view : this.extraViews) {
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
                int left = paddingLeft + lp.leftMargin;
                int top = paddingTop + lp.topMargin;
                view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
            }
        }
    }

    /**
     * Runs before interception for every event. Any down records the pointer, marks the finger
     * down and halts an animation. Up or cancel clears the drag and hands any offset to onRelease.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int pointerIndex = event.getActionIndex();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                this.activePointerId = event.getPointerId(pointerIndex);
                this.position.onTouchDown();
                this.autoScrollTask.stopIfScrolling();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.cancelSent = false;
                this.dragging = false;
                this.position.onTouchUp();

                // Release happens before children see the up, and only off rest; at offset 0
                // nothing is animated.
                if (this.position.hasOffset()) {
                    this.onRelease();
                }
            default:
                break;
        }
        // extraTouchView sees each event first; if it consumes anything other than a down, the
        // layout and its children never get that event, while a down always continues.
        if (this.extraTouchView != null && this.extraTouchView.dispatchTouchEvent(event) && event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }

    }

    /**
     * Takes a gesture only at rest, once the move from lastTouchY exceeds touchSlop in an allowed
     * direction; returning dragging keeps that choice for later events.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int pointerIndex = event.getActionIndex();
        boolean intercept = false;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                this.activePointerId = event.getPointerId(pointerIndex);
                if (this.canPullUp() || this.canPullDown()) {
                    // Without a possible pull, lastTouchY keeps its older value.
                    this.lastTouchY = event.getY(pointerIndex);
                    this.dragging = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int moveIndex = event.findPointerIndex(this.activePointerId);
                // findPointerIndex gives -1 when the active pointer is not in this event.
                if (moveIndex >= event.getPointerCount() || moveIndex < 0) {
                    break;
                }
                // While pulled, every move is taken, so a drag during a hold or an animation goes
                // straight to onTouchEvent.
                if (shouldCheckRefreshingWhenTouch) {
                    if (!this.position.isAtRest()) {
                        return true;
                    }
                }
                float y = event.getY(moveIndex);
                float moveDeltaY = y - this.lastTouchY;
                // With touchSlop 8, a down at Y 300 and a move to 310 gives 10, which exceeds 8,
                // so a downward pull starts if canPullDown allows it.
                boolean canPullDown = moveDeltaY > this.touchSlop && this.canPullDown();
                boolean canPullUp = moveDeltaY < -this.touchSlop && this.canPullUp();
                if (this.position.isAtRest()) {
                    intercept = canPullDown || canPullUp;
                }
                if (intercept) {
                    this.lastTouchY = y;
                    this.dragging = true;
                    ViewParent parent = this.getParent();
                    if (parent != null) {
                        // Stops ancestors from stealing the rest of the gesture.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            default:
                break;
        }
        return this.dragging;

    }

    @Override
    public void requestLayout() {
        super.requestLayout();
    }

    /**
     * Down returns true so later events of the gesture arrive here; every other path that does not
     * consume returns false.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.contentView == null) {
            return false;
        }
        int action = event.getActionMasked();
        int pointerIndex = event.getActionIndex();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.activePointerId = event.getPointerId(pointerIndex);
                int pointerDown = event.findPointerIndex(this.activePointerId);
                if (pointerDown < event.getPointerCount() && pointerDown >= 0) {
                    // A new finger restarts the baseline at its own Y, so the gap between fingers
                    // is never applied as a move.
                    this.position.resetTouchStart();
                    this.position.setTouchStartY((int) event.getY(pointerDown));
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int pointerMove = event.findPointerIndex(this.activePointerId);
                if (pointerMove >= event.getPointerCount() || pointerMove < 0) {
                    break;
                }
                // setTouchStartY fills only an empty baseline, so the first move after a reset
                // measures 0 and applyPullDistance ignores it; later moves use the damped delta
                // from onTouchMove.
                this.position.setTouchStartY((int) event.getY(pointerMove));
                this.position.onTouchMove((int) event.getY(pointerMove));
                float delta = position.getMoveDelta();
                boolean isDownDrag = delta > 0;
                // A direction is also allowed when it returns the content toward rest, for example
                // a downward drag while the content sits above rest.
                boolean canPullDown = this.canPullDown() || this.position.isPullingUp();
                boolean canPullUp = this.canPullUp() || this.position.isPullingDown();
                // Upward moves are refused in COMPLETE, while downward moves are not.
                if (!isDownDrag && canPullUp && this.status != Status.PTR_STATUS_COMPLETE
                        || isDownDrag && canPullDown) {
                    // The first accepted move cancels the content's own touch handling, once per
                    // gesture.
                    this.sendCancelEvent(event);
                    this.applyPullDistance(delta);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The baseline is cleared only when the event carries a single pointer.
                if (event.getPointerCount() == 1) {
                    this.position.resetTouchStart();
                }
        }

        return false;
    }

    /**
     * Takes effect at the layout it requests.
     */
    public void setRefreshOffset(int offset) {
        this.refreshOffset = offset;
        this.requestLayout();
    }

    /**
     * Turns a delta into a new offset that never crosses 0 in one step and never passes plus or
     * minus getMaxPullOffset. It then records the integer change actually made as moveDelta and
     * moves the views by that change.
     */
    protected void applyPullDistance(float delta) {
        if (FloatCompare.isEqual(delta, 0.0F))
            return;
        float newOffset = delta + this.position.getOffset();
        // A step that would cross rest stops at 0; for example, offset -30 with delta +50 gives 0,
        // not +20. This also holds for the step just after reaching 0 from that side, so a drag
        // cannot flip straight from load to refresh.
        if (this.position.isPullingUp() && newOffset > 0.0F
                || this.position.isPullingDown() && newOffset < 0.0F) {
            newOffset = 0.0F;
        }
        float maxPullDistance = getMaxPullOffset();
        // For example, with height 1000 a step toward 1200 stops at 1000.
        if (newOffset > 0.0F && newOffset > maxPullDistance) {
            newOffset = maxPullDistance;
        } else if (newOffset < 0.0F && -newOffset > maxPullDistance) {
            newOffset = -maxPullDistance;
        }

        // The views shift by this truncated change so they stay in step with the stored offset.
        int diff = (int) (newOffset - this.position.getOffset());
        this.position.setOffset((int) newOffset);
        this.position.setMoveDelta(diff);
        this.moveChildren(diff);
    }

    /**
     * Gives the content a synthetic ACTION_CANCEL at this event's coordinates, so it drops any
     * press or scroll it began; cancelSent limits this to once until the next up or cancel.
     */
    private void sendCancelEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        if (!this.cancelSent) {
            MotionEvent retEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, x, y, 0);
            this.contentView.dispatchTouchEvent(retEvent);
            this.cancelSent = true;
        }
    }

    /**
     * The layout height, raised to at least one pixel past each trigger so both triggers stay
     * reachable; for example, height 0 before layout with refresh trigger 150 gives 151.
     */
    private float getMaxPullOffset() {
        float maxOffset = getHeight();
        if (maxOffset < this.position.getLoadTrigger() + 1) {
            maxOffset = this.position.getLoadTrigger() + 1;
        }
        if (maxOffset < this.position.getRefreshTrigger() + 1) {
            maxOffset = this.position.getRefreshTrigger() + 1;
        }

        return maxOffset;
    }

    /**
     * Runs after every offset change. It first steps the status from the new and previous offsets,
     * then shifts the content, and the footer when pulling up. It redraws last and notifies with
     * the new status.
     */
    private void moveChildren(int delta) {
        if (delta == 0) return;
        // switch status
        boolean isTouching = position.isTouching();
        switch (status) {
            case PTR_STATUS_INIT:
                // Leaving 0 in either direction enters PREPARE.
                if (this.position.isPullStart()) {
                    this.status = Status.PTR_STATUS_PREPARE;
                    this.uiNotifier.onPrepare();
                }
                break;
            case PTR_STATUS_PREPARE:
                // Triggers fire only with no finger down, that is during the release animation:
                // released at 220 with refresh trigger 150, the first frame toward 150 already
                // satisfies justReachedRefresh and starts the refresh.
                if (!position.isTouching()) {
                    if (this.pullRefreshEnable
                                && this.position.isPullingDown()) {
                        if (this.position.justReachedRefresh()) {
                            this.startRefresh();
                        }
                    } else if (this.pullLoadEnable
                                && this.position.isPullingUp()) {
                        if (this.position.justReachedLoad()) {
                            startLoadMore();
                        }
                    }
                }
                // A short pull released without reaching a trigger returns to INIT once it lands
                // on 0.
                if (this.position.isAtRest()) {
                    this.resetIfAtRest();
                }
                break;
            case PTR_STATUS_LOADING:
            case PTR_STATUS_REFRESHING:
                // A finger pushing refreshing or loading content back to 0 drops to INIT with
                // onReset; no OnRefreshListener call is made here.
                if (this.position.isAtRest() && this.position.isTouching()) {
                    this.uiNotifier.onReset();
                    this.status = Status.PTR_STATUS_INIT;
                }
                break;
            case PTR_STATUS_COMPLETE:
                // After a stop, reaching rest completes the return to INIT.
                if (this.position.isAtRest()) {
                    this.resetIfAtRest();
                }
                break;
        }

        // offset children
        if (this.contentView != null) {
            this.contentView.offsetTopAndBottom(delta);
        }
        // The footer moves while the content is above rest, including the step that lands on 0
        // from above, so the footer comes home with it.
        boolean isPullingLoad = this.position.isPullingUp()
                || this.position.isAtTopMovingUp();
        if (this.loadView != null && isPullingLoad) {
            this.loadView.offsetTopAndBottom(delta);
        }

        this.invalidate();
        uiNotifier.onPositionChanged(isTouching, this.status);
    }


    /**
     * Called when a touch ends off rest and when an auto refresh finishes its animation. PREPARE
     * holds at a reached trigger or else returns to rest. REFRESHING and LOADING only hold,
     * leaving the stop methods to bring the content back. INIT and COMPLETE return to rest, with
     * an instant footer return.
     */
    protected void onRelease() {
        switch (status) {
            case PTR_STATUS_PREPARE:
                if (!scrollToHoldIfNeeded()) {
                    this.scrollBack(false);
                }
                break;
            case PTR_STATUS_LOADING:
            case PTR_STATUS_REFRESHING:
                // keep the header or footer shown while working
                this.scrollToHoldIfNeeded();
                break;
            default:
                this.scrollBack(true);
                break;
        }
    }

    /**
     * Animates to the refresh trigger when pulled down to or past it, or to minus the load trigger
     * when pulled up to or past it, each only if enabled. It returns false in INIT or COMPLETE, or
     * when neither case applies; for example, released at 220 with trigger 150, it animates back
     * to 150.
     */
    private boolean scrollToHoldIfNeeded() {
        if (status == Status.PTR_STATUS_COMPLETE || status == Status.PTR_STATUS_INIT) {
            return false;
        }
        if (this.position.reachedRefreshTrigger() && this.position.isPullingDown()
                && this.pullRefreshEnable) {
            this.autoScrollTask.startScroll(this.position.getRefreshTrigger(),
                    pullScrollDuration);
            return true;
        } else if (this.position.reachedLoadTrigger() && this.position.isPullingUp()
                && this.pullLoadEnable) {
            this.autoScrollTask.startScroll(-this.position.getLoadTrigger(), pullScrollDuration);
            return true;
        }
        return false;
    }

    /**
     * scroll the content back to its rest position
     * @param resetStatus jump back at once when the load footer is showing
     */
    protected void scrollBack(boolean resetStatus) {
        // A 1 ms duration makes the footer's return effectively immediate.
        if (this.position.isPullingUp() && this.pullLoadEnable && resetStatus) {
            this.autoScrollTask.startScroll(0, 1);
        } else {
            this.autoScrollTask.startScroll(0, backScrollDuration);
        }
    }

    /**
     * The target still passes through applyPullDistance, so it stops at plus or minus
     * getMaxPullOffset, and a target across 0 stops at 0.
     */
    public void smoothScrollTo(int offset, int duration) {
        this.autoScrollTask.startScroll(offset, duration);
    }


    /**
     * Only INIT and PREPARE pass the ordinal guard. The status is set before onRefresh, so a
     * listener that stops from inside the callback finds REFRESHING.
     */
    protected void startRefresh() {
        if (status.ordinal() >= Status.PTR_STATUS_REFRESHING.ordinal()) {
            Logger.log(logTag, "refresh failed because loading");
            return;
        }
        status = Status.PTR_STATUS_REFRESHING;
        uiNotifier.onLoading();
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * INIT, PREPARE and REFRESHING pass this ordinal guard; LOADING and COMPLETE are refused.
     */
    protected void startLoadMore() {
        if (status.ordinal() >= Status.PTR_STATUS_LOADING.ordinal()) {
            Logger.log(logTag, "load more failed because loading");
            return;
        }
        this.status = Status.PTR_STATUS_LOADING;
        uiNotifier.onLoading();
        if (refreshListener != null) {
            refreshListener.onLoadMore();
        }
    }


    /**
     * Acts only at offset 0; it clears autoLoading and dragging, but leaves autoRefreshing to
     * onAutoRefreshPending.
     */
    protected void resetIfAtRest() {
        if (this.position.isAtRest()) {
            this.uiNotifier.onReset();
            this.status = Status.PTR_STATUS_INIT;
            this.autoLoading = false;
            this.dragging = false;
        }
    }

    /**
     * Runs at the end of every completed animation; only an auto refresh still off rest is
     * released into onRelease's hold logic, once.
     */
    protected void onAutoRefreshPending() {
        if (this.position.hasOffset() && this.autoRefreshing) {
            this.onRelease();
            this.autoRefreshing = false;
        }
    }

    public final void stopRefresh() {
        this.stopRefreshWithReason("");
    }

    /**
     * Does nothing when idle at rest; otherwise handlers get onStopping with delay 0, and
     * isLoading reaches scrollBack as resetStatus through completeRefresh.
     */
    public final void stopRefreshImmediately(String msg, boolean isLoading) {
        if (this.status.ordinal() < Status.PTR_STATUS_REFRESHING.ordinal() && this.position.isAtRest()) {
            return;
        }

        Logger.debug(logTag, "stop immediately in ", this.status.name());
        this.uiNotifier.onStopping(msg, 0);
        this.completeRefresh(isLoading);
    }

    public final void stopRefreshWithReason(String msg) {
        this.stopRefreshImmediately(msg, false);
    }

    /**
     * Handlers hear onStopping with the delay at once, while the status change waits for the
     * posted task; calling again restarts the delay, and detaching drops it.
     */
    public final void stopRefreshDelayed(String msg, int delayMs, boolean isLoading) {
        if (this.status.ordinal() < Status.PTR_STATUS_REFRESHING.ordinal() && this.position.isAtRest()) {
            return;
        }
        Logger.debug(logTag, "stop delay ", delayMs, "ms in ", this.status.name());
        if (this.delayedStopTask == null) {
            this.delayedStopTask = new DelayedStopTask();
        }
        this.delayedStopTask.message = msg;
        this.delayedStopTask.notifyComplete = isLoading;
        this.uiNotifier.onStopping(msg, delayMs);
        this.removeCallbacks(this.delayedStopTask);
        this.postDelayed(this.delayedStopTask, delayMs);
    }

    /**
     * 延时来停止刷新状态
     */
    public final void stopRefreshAfterDelay(String msg, int delayMs) {
        this.stopRefreshDelayed(msg, delayMs, false);
    }

    /**
     * Acts only from REFRESHING or LOADING. It sets COMPLETE, then scrolls back unless a finger
     * holds the content or it is already at rest. At rest it returns to INIT here; otherwise
     * moveChildren does so when the animation reaches 0, or onRelease scrolls back after the
     * finger lifts.
     */
    protected void completeRefresh(boolean autoScroll) {
        if (this.status != Status.PTR_STATUS_LOADING && this.status != Status.PTR_STATUS_REFRESHING) {
            return;
        }
        this.status = Status.PTR_STATUS_COMPLETE;
        if (!this.position.isTouching() && !this.position.isAtRest()) {
            this.scrollBack(autoScroll);
        }
        this.resetIfAtRest();
    }

    /**
     * auto scroll to refresh position
     */
    public void autoRefresh() {
        Logger.log(logTag, "call doAutoRefresh status: ", status.name());
        // Only from INIT; PREPARE is entered first, so moveChildren can start the refresh when the
        // 200 ms animation reaches the trigger, and onAutoRefreshPending then runs the hold.
        if (this.status != Status.PTR_STATUS_INIT) {
            return;
        }
        this.status = Status.PTR_STATUS_PREPARE;
        this.autoRefreshing = true;
        this.position.reset();
        this.uiNotifier.onPrepare();
        this.autoScrollTask.startScroll(this.position.getRefreshTrigger(), 200);
    }

    /**
     * auto scroll to load position
     */
    public void autoLoadMore() {
        if (this.status != Status.PTR_STATUS_INIT) {
            return;
        }
        this.status = Status.PTR_STATUS_PREPARE;
        this.autoLoading = true;
        this.position.reset();
        // Mirrors autoRefresh toward minus the load trigger, where startLoadMore fires; no release
        // follows the animation, and autoLoading is cleared only by resetIfAtRest or a detach.
        this.uiNotifier.onPrepare();
        this.autoScrollTask.startScroll(-this.position.getLoadTrigger(), 200);
    }


    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setPullRefreshEnable(boolean pullRefreshEnable) {
        this.pullRefreshEnable = pullRefreshEnable;
    }

    public void setPullLoadEnable(boolean pullLoadEnable) {
        this.pullLoadEnable = pullLoadEnable;
    }

    public void setEnableAutoLoad(boolean autoLoadEnable) {
        this.autoLoadEnable = autoLoadEnable;
    }

    public V getContentView() {
        return this.contentView;
    }

    /**
     * An existing content view is removed only when a different non-null one is given; the given
     * view is then added as a child.
     */
    protected void setContentView(V contentView) {
        if (this.contentView != null && contentView != null && this.contentView != contentView) {
            this.removeView(this.contentView);
        }
        this.contentView = contentView;
        this.addView(contentView);
    }

    /**
     * The content is brought to front so it draws over the header behind it; a header implementing
     * PtrUiHandler is registered with uiNotifier.
     */
    public void setRefreshView(View refreshView) {
        if (this.refreshHeader != null && refreshView != null && this.refreshHeader != refreshView) {
            this.removeView(this.refreshHeader);
        }

        this.refreshHeader = refreshView;
        this.addView(refreshView);
        if (this.contentView != null) {
            this.contentView.bringToFront();
        }

        if (refreshView instanceof PtrUiHandler) {
            this.uiNotifier.setHeader((PtrUiHandler)refreshView);
        }

    }

    public View getRefreshHeader() {
        return this.refreshHeader;
    }

    public View getLoadView() {
        return this.loadView;
    }

    /**
     * Mirrors setRefreshView; a footer implementing PtrUiHandler is registered as the footer.
     */
    public void setLoadView(View loadView) {
        if (this.loadView != null && loadView != null && this.loadView != loadView) {
            this.removeView(this.loadView);
        }

        this.loadView = loadView;
        this.addView(loadView);
        if (this.contentView != null) {
            this.contentView.bringToFront();
        }

        if (loadView instanceof PtrUiHandler) {
            this.uiNotifier.setFooter((PtrUiHandler)loadView);
        }

    }

    public void stopScrolling() {
        this.autoScrollTask.stopIfScrolling();
    }

    /**
     * Only PtrLayoutParams pass, so addView converts other params through generateLayoutParams;
     * the results are margin params, as layoutChildren expects.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p != null && p instanceof PtrLayoutParams;
    }

    @Override
    protected PtrLayoutParams generateDefaultLayoutParams() {
        return new PtrLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new PtrLayoutParams(p);
    }

    @Override
    public PtrLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PtrLayoutParams(this.getContext(), attrs);
    }


    /**
     * The subclass says whether a downward pull may start from the content's current state; it is
     * checked on each intercepted down and move and on each touch move.
     */
    protected abstract boolean canPullDown();

    /**
     * The upward counterpart of canPullDown, checked at the same points.
     */
    protected abstract boolean canPullUp();

    public static class PtrLayoutParams extends FrameLayout.LayoutParams {

        public PtrLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public PtrLayoutParams(int width, int height) {
            super(width, height);
        }

        public PtrLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    public Status getStatus() {
        return this.status;
    }


    /**
     * A handler that is also PtrLayoutAware is told of this layout after it is registered.
     */
    public void addUiHandler(PtrUiHandler handler) {
        if (this.uiNotifier != null) {
            this.uiNotifier.addHandler(handler);
            if (handler instanceof PtrLayoutAware) {
                ((PtrLayoutAware)handler).onAttachedToLayout(this);
            }

        }
    }

    public void removeUiHandler(PtrUiHandler uiHandler) {
        if (this.uiNotifier != null) {
            this.uiNotifier.removeHandler(uiHandler);
            if (uiHandler instanceof PtrLayoutAware) {
                ((PtrLayoutAware)uiHandler).onDetachedFromLayout(this);
            }

        }
    }

    /**
     * Extra views are laid out at the top left with their margins and are not moved by pulls.
     */
    public void addExtraView(View view, PtrLayoutParams params) {
        this.extraViews.add(view);
        this.addView(view, params);
    }

    /**
     * The view also becomes extraTouchView, replacing any earlier one, so it gets first look at
     * touches.
     */
    public void addExtraViewAt(View view, int index, PtrLayoutParams params) {
        this.extraViews.add(view);
        this.extraTouchView = view;
        this.addView(view, index, params);
    }

    public void removeExtraView(View view) {
        this.extraViews.remove(view);
        if (this.extraTouchView == view) {
            this.extraTouchView = null;
        }
        this.removeView(view);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * onRefresh follows a pull down reaching the refresh trigger, and onLoadMore a pull up
     * reaching the load trigger; the end is reported back through a stop method.
     */
    public interface OnRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Declaration order is used by ordinal comparisons in startRefresh, startLoadMore and the stop
     * methods, so reordering changes which transitions are refused.
     */
    public enum Status {
        PTR_STATUS_INIT,
        PTR_STATUS_PREPARE,
        PTR_STATUS_REFRESHING,
        PTR_STATUS_LOADING,
        PTR_STATUS_COMPLETE
    }

}
