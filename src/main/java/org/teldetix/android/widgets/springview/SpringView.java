/*
 * Lays out one content view plus an optional header, footer and two overlay views, and hands
 * refresh, load-more, layout and touch handling to a BaseSpringViewController. It sits in the
 * middle of the nested scrolling chain. Scroll and fling from the content are first offered to
 * this view's own nested parent, and what remains goes to the controller. The controller is
 * created and attached in init, and the content view must be set before headers, footers or
 * canLoadmore are used. Many public methods return early with no effect or false when the
 * controller is null. Header and footer display options are kept as bits of one int.
 */
package org.teldetix.android.widgets.springview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild2;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.NestedScrollingParent2;
import android.support.v4.view.NestedScrollingParentHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.teldetix.android.widgets.springview.layout.RefreshContentWrapper;
import org.teldetix.android.widgets.springview.layout.ScrollBoundaryDeciderAdapter;

public class SpringView extends ViewGroup implements NestedScrollingChild2, NestedScrollingParent2, ISpringView, ISpringView.Presenter {
    static final String TAG = "SpringViewV2";

    /**
     * Header option bits sit in the low byte of flags, which clearHeaderFlags empties before a new
     * header option is added.
     */
    public interface HeaderState {
        int HEADER_SCALE = 2, HEADER_BANNER = 4;
    }

    /**
     * Footer option bits sit in 0xff00; FOOTER_NO_MORE_DIVIDER is 6144, the union of
     * FOOTER_DIVIDER (4096) and FOOTER_NO_REBOUND (2048).
     */
    public interface FooterState {
        int FOOTER_SHOW_LOADING = 512;//显示转圈的"-加载更多"
        int FOOTER_NO_MORE = 1024;//提示"-没有更多数据"
        int FOOTER_NO_REBOUND = 2048;//不回弹
        int FOOTER_DIVIDER = 4096;
        int FOOTER_NO_MORE_DIVIDER = 6144;
    }

    LayoutInflater inflater;

    View contentView, headerView, footerView;
    ISpringView.DragHander headerDragHander, footerDragHander;

    /**
     * Combined header and footer option bits, written by changeHeader and changeFooter and sent
     * whole to the controller.
     */
    int flags = 0;
    /**
     * Model number passed to controller.setModel; every constructor sets 2 before init so the
     * first applyConfiguration uses it.
     */
    int type;

    /**
     * When null, the checked methods return early; isIdle then reports true while the other
     * queries report false.
     */
    BaseSpringViewController controller;

    NestedScrollingParentHelper parentHelper;
    NestedScrollingChildHelper childHelper;

    /**
     * dispatch temp
     */
    final int[] consumed = new int[2];
    /**
     * Scratch arrays reused by the nested-scroll callbacks, so no array is allocated per scroll
     * step. consumed holds what the outer parent took in onNestedPreScroll or what the controller
     * took in onNestedScroll. offset receives the window offset from dispatchNestedScroll. Their
     * values hold only within one call.
     */
    final int[] offset = new int[2];


    /**
     * Tracks the content's scroll boundaries from down and up or cancel events; it stays null
     * until setContentView runs.
     */
    RefreshContentWrapper contentWrapper;

    /**
     * Overlays are placed after the controller's layout, at their margins and sizes.
     */
    ViewGroup.MarginLayoutParams overlayThreeParams;
    View overlayThreeView;

    ViewGroup.MarginLayoutParams overlayContentParams;
    View overlayContentView;


    public SpringView(Context context) {
        super(context);

        // Set before init because applyConfiguration reads type.
        type = 2;

        init(context);
    }

    public SpringView(Context context, AttributeSet attrs) {
        super(context, attrs);

        type = 2;

        init(context);
    }

    public SpringView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);


        type = 2;

        init(context);
    }


    /**
     * Order matters: the helpers and controller must exist before applyConfiguration sets the
     * model and attaches, and before setNestedScrollingEnabled reaches childHelper.
     */
    void init(Context context) {
        inflater = LayoutInflater.from(context);
        parentHelper = new NestedScrollingParentHelper(this);
        childHelper = new NestedScrollingChildHelper(this);
        controller = new BaseSpringViewController(this);


        applyConfiguration();
        setNestedScrollingEnabled(true);

    }

    /**
     * The first XML child becomes the content view; it is already a child, so setContentView does
     * not add it again.
     */
    protected void onFinishInflate() {
        setContentView(getChildAt(0), null);
        super.onFinishInflate();
    }

    /**
     * Adds the view only if it is not already a child, then moves it to the end of the child list
     * so it draws above views added earlier.
     */
    public void setContentView(View content, ViewGroup.LayoutParams params) {
        if (content == null) {
            return;
        }
        if (indexOfChild(content) == -1) {
            addView(content, params);
        }
        boolean contentChanged = this.contentView != content;
        this.contentView = content;
        contentView.bringToFront();
        // The wrapper is rebuilt whenever the content view changes, so it always wraps the
        // current content view.
        if (contentWrapper == null || contentChanged) {
            contentWrapper = new RefreshContentWrapper(contentView);
            contentWrapper.setScrollBoundaryDecider(new ScrollBoundaryDeciderAdapter());
            contentWrapper.setEnableLoadmoreWhenContentNotFull(true);
        }
    }

    /**
     * Swaps the controller without attaching it; attachment happens in onAttachedToWindow or the
     * next applyConfiguration.
     */
    public void setPresenter(BaseSpringViewController presenter) {
        controller = presenter;
    }

    /**
     * Reattaches after a detach, which called deAttach; the isAttached check avoids attaching
     * twice after init already did.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (controller != null && !controller.isAttached()) {
            controller.attach(this);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (hasController()) {
            controller.deAttach();
        }
        childHelper.onDetachedFromWindow();
    }

    /**
     * Measures every child with this view's own specs, then calls onPostMeasure as a hook for
     * subclasses before the size is set.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
            }
        }
        onPostMeasure();
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The content view is passed again on each pass so the controller follows setContentView
     * changes. The params width and height are treated as pixel sizes from the margins, e.g.
     * leftMargin 10 and width 100 span 10 to 110.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (!hasController()) {
            return;
        }
        if (contentView != null) {
            controller.setContentView(contentView);
        }
        controller.onLayout(changed, left, top, right, bottom);
        if (overlayContentView != null && overlayContentParams != null) {
            overlayContentView.layout(overlayContentParams.leftMargin, overlayContentParams.topMargin,
                    overlayContentParams.leftMargin + overlayContentParams.width,
                    overlayContentParams.topMargin + overlayContentParams.height);
        }
        if (overlayThreeView != null && overlayThreeParams != null) {
            overlayThreeView.layout(overlayThreeParams.leftMargin, overlayThreeParams.topMargin,
                    overlayThreeParams.leftMargin + overlayThreeParams.width,
                    overlayThreeParams.topMargin + overlayThreeParams.height);
        }
    }

    protected void onPostMeasure() {
    }

    /**
     * The controller may claim the gesture; otherwise the default ViewGroup decision applies.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!hasController()) {
            return super.onInterceptTouchEvent(ev);
        }
        return controller.onInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev);
    }

    /**
     * Every event reaches the controller before any child sees it. getAction keeps pointer index
     * bits, so only single-pointer down, up and cancel match the cases that update the wrapper's
     * boundary state.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (hasController()) {
            controller.setEvent(ev);
        }
        int action = ev.getAction();
        if (contentWrapper != null) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    contentWrapper.onActionDown(ev);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    contentWrapper.onActionUpOrCancel();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Requires a content view to have been set, since contentWrapper is created in setContentView.
     */
    public boolean canLoadmore() {
        return contentWrapper.canLoadmore();
    }

    /**
     * Returns false here, so the nested-scroll callbacks go on unless a subclass in this package
     * overrides it to take the scroll.
     */
    boolean canHandleScroll(int dx, int dy) {
        return false;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return childHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        // Like the typed overload, this asks childHelper, for touch scrolls.
        return hasNestedScrollingParent(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return childHelper.startNestedScroll(axes, type);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return startNestedScroll(axes, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public void stopNestedScroll(int type) {
        childHelper.stopNestedScroll(type);
    }

    @Override
    public void stopNestedScroll() {
        stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow) {
        return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow) {
        return dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, ViewCompat.TYPE_TOUCH);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * True only for TYPE_TOUCH, so the controller sees touch-driven nested scrolls while non-touch
     * ones pass only through the helpers.
     */
    private boolean isZeroAxis(int type) {
        return type == ViewCompat.TYPE_TOUCH;
    }

    /**
     * A fling counts as horizontal when |vx| exceeds |vy|, e.g. (500, 200); both fling callbacks
     * then decline it.
     */
    boolean isHorizontalFling(float vx, float vy) {
        return Math.abs(vx) > Math.abs(vy);
    }


    /**
     * Accepts any nested scroll that includes the vertical axis, whatever its type.
     */
    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    /**
     * Starts a vertical-only nested scroll upward, so this view acts as parent to the content and
     * as child to its own parent at once.
     */
    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        if (!hasController()) {
            return;
        }
        startNestedScroll(axes & ViewCompat.SCROLL_AXIS_VERTICAL, type);
        if (isZeroAxis(type)) {
            controller.onNestedScrollAccepted(child, target, axes);
        }
        parentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    /**
     * The outer parent gets first claim on the distance not yet consumed. Its share is added to
     * consumed and taken off dx and dy before the controller sees the rest, e.g. dy 30 with 10
     * taken upstream leaves 20 for the controller.
     */
    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        if (canHandleScroll(dx, dy) || !hasController()) {
            return;
        }
        if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], this.consumed, null, type)) {
            consumed[0] += this.consumed[0];
            consumed[1] += this.consumed[1];
            dx -= this.consumed[0];
            dy -= this.consumed[1];
        }
        if (isZeroAxis(type)) {
            controller.onNestedPreScroll(target, dx, dy, consumed);
        }

    }

    /**
     * The scratch array is cleared, then the controller takes part of the unconsumed distance.
     * That part moves from unconsumed to consumed before dispatching upward, e.g. dyUnconsumed 40
     * with 15 taken sends dyConsumed plus 15 and 25 unconsumed.
     */
    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (canHandleScroll(dxUnconsumed, dyUnconsumed) || !hasController()) {
            return;
        }
        consumed[0] = 0;
        consumed[1] = 0;
        if (isZeroAxis(type)) {
            controller.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, consumed);
        }
        dispatchNestedScroll(dxConsumed + consumed[0], dyConsumed + consumed[1],
                dxUnconsumed - consumed[0], dyUnconsumed - consumed[1],
                offset, type);
    }

    /**
     * Vertical flings go to this view's own parent first and then to the controller, returning
     * true as soon as either takes one; onNestedFling follows the same order.
     */
    @Override
    public boolean onNestedPreFling(View child, float velocityX, float velocityY) {
        if (isHorizontalFling(velocityX, velocityY) || !hasController()) {
            return false;
        }
        if (dispatchNestedPreFling(velocityX, velocityY)) {
            return true;
        } else if (controller.onNestedPreFling(child, velocityX, velocityY)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onNestedFling(View child, float velocityX, float velocityY, boolean consumed) {
        if (isHorizontalFling(velocityX, velocityY) || !hasController()) {
            return false;
        }
        if (dispatchNestedFling(velocityX, velocityY, consumed)) {
            return true;
        } else if (controller.onNestedFling(child, velocityX, velocityY, consumed)) {
            return true;
        }
        return false;
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    /**
     * Stops the upward nested scroll before the controller and parentHelper see the stop,
     * mirroring onNestedScrollAccepted.
     */
    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        if (!hasController()) {
            return;
        }
        stopNestedScroll(type);
        if (isZeroAxis(type)) {
            controller.onStopNestedScroll(target);
        }
        parentHelper.onStopNestedScroll(target, type);
    }

    public void addScrollListener(ISpringView.ScrollerListener li) {
        if (!hasController()) {
            return;
        }
        controller.addScrollListener(li);
    }


    /**
     * Removes the old header, then reads the last child as the new header, so hander.getView must
     * attach its view at the end of this group. The content is brought to front again so it draws
     * above the header; contentView must already be set.
     */
    @Override
    public void setHeader(ISpringView.DragHander hander) {
        if (!hasController()) {
            return;
        }
        headerDragHander = hander;

        if (headerView != null) {
            this.removeView(headerView);
        }
        hander.getView(inflater, this);
        headerView = getChildAt(getChildCount() - 1);
        controller.setHeader(headerDragHander, headerView);
        contentView.bringToFront();
        requestLayout();
    }

    /**
     * Same steps as setHeader, applied to the footer view and handler.
     */
    @Override
    public void setFooter(ISpringView.DragHander hander) {
        if (!hasController()) {
            return;
        }
        footerDragHander = hander;

        if (footerView != null) {
            this.removeView(footerView);
        }
        hander.getView(inflater, this);
        footerView = getChildAt(getChildCount() - 1);
        controller.setFooter(footerDragHander, footerView);
        contentView.bringToFront();
        requestLayout();
    }

    public ISpringView.DragHander getFooter() {
        return footerDragHander;
    }

    public ISpringView.DragHander getHeader() {
        return headerDragHander;
    }


    /**
     * True when any bit of flag is set, so a combined mask such as 6144 matches either of its
     * parts.
     */
    public final boolean hasFlag(int flag) {
        return (flag & flags) != 0;
    }

    /**
     * Tests against the passed value, not the field.
     */
    public final boolean hasFlag(int flag, int flags) {
        return (flag & flags) != 0;
    }

    private void addFlags(int flags) {
        this.flags = this.flags | flags;
    }

    private void removeFlags(int flags) {
        this.flags = this.flags & (~flags);
    }

    /**
     * Replaces only the header bits: flags 1028 (4 | 1024) with headFlag 2 become 1026 before the
     * controller is told.
     */
    public final void changeHeader(int headFlag) {
        clearHeaderFlags();
        addFlags(headFlag);
        updateHeader();
    }

    /**
     * Replaces only the footer bits: flags 1028 with footFlag 512 are cleared to 4, giving 516.
     */
    public final void changeFooter(int footFlag) {
        clearFooterFlags();
        addFlags(footFlag);
        updateFooter();
    }

    /**
     * Keeps bits 8 to 15; header bits and any bit above 15 are dropped.
     */
    private void clearHeaderFlags() {
        this.flags = this.flags & 0xff00;
    }

    /**
     * Keeps bits 0 to 7; footer bits and any higher bits are dropped.
     */
    private void clearFooterFlags() {
        this.flags = this.flags & 0x00ff;
    }

    /**
     * Sends the whole flags value, so the controller receives header and footer bits together.
     */
    private void notifyHeaderChanged() {
        if (!hasController()) {
            return;
        }
        controller.changeHeader(flags);
    }

    private void notifyFooterChanged() {
        if (!hasController()) {
            return;
        }
        controller.changeFooter(flags);

    }

    /**
     * Called by the view system while scrolling is pending, letting the controller drive its own
     * scroller.
     */
    @Override
    public void computeScroll() {
        if (!hasController()) {
            return;
        }
        controller.computeScroll();
    }

    public void setNeedAnim(boolean needAnim) {
        if (hasController()) {
            controller.setNeedAnim(needAnim);
        }
    }

    @Override
    public void callFresh() {
        if (!hasController()) {
            return;
        }
        controller.callFresh();
    }

    @Override
    public void callLoadMore() {
        if (!hasController()) {
            return;
        }
        controller.callLoadMore();
    }

    @Override
    public void onFinishFreshAndLoad() {
        if (!hasController()) {
            return;
        }
        controller.onFinishFreshAndLoad();
    }

    /**
     * 同时更新header和footer
     */
    private void notifyAllChanged() {
        updateHeader();
        updateFooter();
    }

    /**
     * 更新header显示状态
     */
    private void updateHeader() {
        notifyHeaderChanged();
    }

    /**
     * 更新footer显示状态
     */
    private void updateFooter() {
        notifyFooterChanged();
    }

    /**
     * 设置下拉刷新和上拉加载监听
     *
     * @param li 监听器
     */
    @Override
    public void setListener(ISpringView.OnFreshListener li) {
        if (!hasController()) {
            return;
        }
        controller.setListener(li);
    }

    @Override
    public void resetPosition() {
        if (!hasController()) {
            return;
        }
        controller.resetPosition();
    }

    @Override
    public boolean moveSpinner(int value, int duration) {
        return moveSpinner(value, duration, false);
    }

    @Override
    public boolean moveSpinner(int value, int duration, boolean framebased) {
        if (!hasController()) {
            return false;
        }
        return controller.moveSpinner(value, duration, framebased);
    }

    @Override
    public void setExternalController(ISpringView.ControlListener listener) {
        if (!hasController()) {
            return;
        }
        controller.setExternalController(listener);
    }

    /**
     * Params are applied only when both arguments are given, but both fields are stored anyway;
     * onLayout skips the overlay if either is null. The view is added last, so it draws above
     * children added before it.
     */
    public void setOverlayThree(View overlay, ViewGroup.MarginLayoutParams params) {
        if (params != null && overlay != null) {
            overlay.setLayoutParams(params);
        }
        this.overlayThreeParams = params;
        this.overlayThreeView = overlay;
        if (overlay != null) {
            super.addView(overlay);
        }
    }

    /**
     * Inserted at overlayThreeView's index so it draws just below that overlay; appended when
     * there is no such overlay or it is no longer a child.
     */
    public void setOverlayContentView(View overlay, ViewGroup.MarginLayoutParams params) {
        if (params != null && overlay != null) {
            overlay.setLayoutParams(params);
        }
        this.overlayContentParams = params;
        this.overlayContentView = overlay;
        if (overlay != null) {
            if (overlayThreeView != null) {
                boolean added = false;
                for (int i = 0; i < getChildCount(); i++) {
                    if (getChildAt(i) == overlayThreeView) {
                        super.addView(overlay, i);
                        added = true;
                        break;
                    }
                }
                if (!added) {
                    super.addView(overlay);
                }
            } else {
                super.addView(overlay);
            }
        }
    }

    /**
     * At top means the content cannot scroll further up (direction -1); isContentAtBottom uses +1
     * the same way.
     */
    boolean isContentAtTop() {
        return !ViewCompat.canScrollVertically(contentView, -1);
    }

    boolean isContentAtBottom() {
        return !ViewCompat.canScrollVertically(contentView, 1);
    }

    public boolean isTop() {
        if (!hasController()) {
            return false;
        }
        return controller.isTop();
    }

    public boolean isBottom() {
        if (!hasController()) {
            return false;
        }
        return controller.isBottom();
    }


    /**
     * Reapplies the model and sends the header and footer handlers again, then requests layout so
     * the controller's new model takes effect.
     */
    @Override
    public void setType(int type) {
        this.type = type;
        applyConfiguration();
        requestLayout();
    }

    boolean hasController() {
        return controller != null;
    }

    /**
     * Attaches on every call and sends each handler only if one was set, together with its current
     * view.
     */
    void applyConfiguration() {
        if (!hasController()) {
            return;
        }
        controller.setModel(type);
        controller.attach(this);

        if (headerDragHander != null) {
            controller.setHeader(headerDragHander, headerView);
        }
        if (footerDragHander != null) {
            controller.setFooter(footerDragHander, footerView);
        }
    }

    @Override
    public void setEnable(boolean enable) {
        if (!hasController()) {
            return;
        }
        controller.setEnable(enable);
    }

    @Override
    public boolean isEnable() {
        if (!hasController()) {
            return false;
        }
        return controller.isEnable();
    }

    @Override
    public void setCanPullRefresh(boolean status) {
        if (!hasController()) {
            return;
        }
        controller.setCanPullRefresh(status);
    }

    @Override
    public boolean isCanPullRefresh() {
        if (!hasController()) {
            return false;
        }
        return controller.isCanPullRefresh();
    }

    @Override
    public void setCanLoadmore(boolean canLoadmore) {
        if (!hasController()) {
            return;
        }
        controller.setCanLoadmore(canLoadmore);
    }

    @Override
    public boolean isCanLoadmore() {
        if (!hasController()) {
            return false;
        }
        return controller.isCanLoadmore();
    }

    @Override
    public void setAutoLoadmore(boolean autoLoadmore) {
        if (!hasController()) {
            return;
        }
        controller.setAutoLoadmore(autoLoadmore);
    }

    @Override
    public boolean canAutoLoadmore() {
        if (!hasController()) {
            return false;
        }
        return controller.canAutoLoadmore();
    }

    /**
     * Idle when there is no controller, unlike the other queries, which report false.
     */
    @Override
    public boolean isIdle() {
        return controller == null || controller.isIdle();
    }

}
