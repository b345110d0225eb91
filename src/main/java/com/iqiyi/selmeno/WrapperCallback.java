/*
 * Pages a vertical list: dragStartPosition, dragStartTop and flung carry one gesture from its
 * first drag to its idle state. When dragging starts, onScrollStateChanged records the item
 * nearest the middle and its top. A fling counts pages from that item and passes the target to
 * smoothScrollToPosition, which clamps it and snaps its top to the list's top. Without a fling,
 * the idle state compares the recorded top with the item's present top from topOf to choose the
 * same, next or previous page.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import org.teldetix.android.widgets.R;

/**
 * A vertical RecyclerView that moves a page (one item) at a time. A fling goes one page, or as
 * many as its speed times flingFactor gives; a drag that ends between pages goes on to the next
 * one once it has covered triggerOffset of a page, else back. Its adapter is wrapped in a
 * DelegatingAdapter.
 */
public class WrapperCallback extends RecyclerView {
    /**
     * Fraction of the list's height a drag must cover to change page: with 0.25 and a 1000 px
     * list, 250 px.
     */
    private float triggerOffset = 0.25f;
    private float flingFactor = 0.15f;
    private boolean singlePageFling;
    private boolean inertia;
    /**
     * Scroll time for one inch of travel; divided by the screen's dpi it becomes milliseconds per
     * pixel.
     */
    private float millisecondsPerInch = 25f;
    private boolean isNeedAdjustY = true;

    private int dragStartPosition = NO_POSITION;
    private int dragStartTop;
    /**
     * Set when a fling has chosen the target, so the idle state that follows does not snap a
     * second time.
     */
    private boolean flung;

    public WrapperCallback(Context context) {
        this(context, null);
    }

    public WrapperCallback(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WrapperCallback(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Each attribute left out of the XML falls back to the field's initial value;
        // isNeedAdjustY has no attribute.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RecyclerViewPager, defStyle, 0);
        triggerOffset = a.getFloat(R.styleable.RecyclerViewPager_triggerOffset, triggerOffset);
        flingFactor = a.getFloat(R.styleable.RecyclerViewPager_flingFactor, flingFactor);
        singlePageFling = a.getBoolean(R.styleable.RecyclerViewPager_singlePageFling, singlePageFling);
        inertia = a.getBoolean(R.styleable.RecyclerViewPager_inertia, inertia);
        millisecondsPerInch = a.getFloat(R.styleable.RecyclerViewPager_millisecondsPerInch, millisecondsPerInch);
        a.recycle();
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public void setSinglePageFling(boolean singlePageFling) {
        this.singlePageFling = singlePageFling;
    }

    /** With inertia a fling runs free, as in a plain list. */
    public void setInertia(boolean inertia) {
        this.inertia = inertia;
    }

    /** Whether a drag that stops between pages is moved onto a page. */
    public void setIsNeedAdjustY(boolean isNeedAdjustY) {
        this.isNeedAdjustY = isNeedAdjustY;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Null passes through as is, and an adapter that is already a DelegatingAdapter is not
        // wrapped twice.
        super.setAdapter(adapter == null || adapter instanceof DelegatingAdapter
                ? adapter : new DelegatingAdapter(this, adapter));
    }

    /** The item whose middle is nearest the middle of the list. */
    public int getCurrentPosition() {
        int center = getHeight() / 2;
        int best = NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(child);
            }
        }
        return best;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (inertia || getAdapter() == null || velocityY == 0) {
            return super.fling(velocityX, velocityY);
        }
        // Counting from the drag's first item means a drag that has already moved half a page and
        // then flings still lands one page from where it began.
        int start = dragStartPosition != NO_POSITION ? dragStartPosition : getCurrentPosition();
        int pages = 1;
        if (!singlePageFling && getHeight() > 0) {
            // A velocity of 20000 with factor 0.15 on a 1000 px list gives 3 pages; 8000 gives
            // 1.2, cut to 1, and anything slower still moves one page.
            pages = Math.max(1, (int) (Math.abs(velocityY) * flingFactor / getHeight()));
        }
        flung = true;
        smoothScrollToPosition(start + (velocityY > 0 ? pages : -pages));
        return true;
    }

    @Override
    public void smoothScrollToPosition(int position) {
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || getAdapter() == null || getAdapter().getItemCount() == 0) {
            return;
        }
        // With 12 items, 15 becomes 11 and -1 becomes 0; this also covers a fling that started
        // with no current item.
        position = Math.max(0, Math.min(position, getAdapter().getItemCount() - 1));
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // With 25 ms per inch at 480 dpi this is about 0.052 ms per pixel, so a 1000 px
                // page takes about 52 ms.
                return millisecondsPerInch / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // A drag that interrupts a fling resets the start, since the settling list has moved away
        // from the old one.
        if (state == SCROLL_STATE_DRAGGING && (dragStartPosition == NO_POSITION || flung)) {
            flung = false;
            dragStartPosition = getCurrentPosition();
            dragStartTop = topOf(dragStartPosition);
        } else if (state == SCROLL_STATE_IDLE) {
            int start = dragStartPosition;
            // Cleared before snapping, so the idle state that ends the snap's own scroll finds
            // NO_POSITION and stops.
            dragStartPosition = NO_POSITION;
            if (flung || start == NO_POSITION || !isNeedAdjustY || getHeight() == 0) {
                return;
            }
            // Positive when the item moved up, meaning the list advanced: a top of 0 at the start
            // and -300 now gives 300.
            int moved = dragStartTop - topOf(start);
            int target = start;
            // With a 1000 px list and triggerOffset 0.25 the threshold is 250, so 300 goes to
            // start + 1 and 200 snaps back to start.
            if (Math.abs(moved) >= triggerOffset * getHeight()) {
                target = moved > 0 ? start + 1 : start - 1;
            }
            smoothScrollToPosition(target);
        }
    }

    /** Top of the item at position, measured as if every page were as high as the list. */
    private int topOf(int position) {
        LinearLayoutManager layoutManager = getLayoutManager() instanceof LinearLayoutManager
                ? (LinearLayoutManager) getLayoutManager() : null;
        View view = layoutManager == null ? null : layoutManager.findViewByPosition(position);
        if (view != null) {
            return view.getTop();
        }
        // An item that is off screen has its top estimated from the current item: current 5 at
        // -200 and position 3 on a 1000 px list gives -2200.
        int current = getCurrentPosition();
        View currentView = layoutManager == null ? null : layoutManager.findViewByPosition(current);
        int top = currentView == null ? 0 : currentView.getTop();
        return top + (position - current) * getHeight();
    }
}
