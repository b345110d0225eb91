/*
 * Stacks a status bar spacer, a toolbar and an overlay frame above any other children, which count
 * as content. The layer in each child's ToolbarLayoutParams decides its part. onMeasure sizes the
 * status bar and toolbar first, then gives content and overlay children the height left below
 * them, and onLayout places each layer under the ones above it. Drawing order comes from a
 * separate sort order per layer. Children added from XML or code get layer 4096 by default.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ToolbarContainer extends ViewGroup {
    private Toolbar toolbar;
    private View statusBarView;
    private ViewGroup signOverlayContainer;

    /**
     * Sorts ascending by getSortOrder, so content (1) comes before the overlay (2), the toolbar
     * (3) and the status bar (4). Every child must carry ToolbarLayoutParams for the casts.
     */
    private static final Comparator<View> childOrderComparator = new Comparator<View>() {
        @Override
        public int compare(View o1, View o2) {
            return compareSortOrder(o1, o2);
        }

        public int compareSortOrder(View o1, View o2) {
            ToolbarLayoutParams lp1 = (ToolbarLayoutParams) o1.getLayoutParams();
            ToolbarLayoutParams lp2 = (ToolbarLayoutParams) o2.getLayoutParams();
            return lp1.getSortOrder() - lp2.getSortOrder();
        }
    };

    public ToolbarContainer(Context context) {
        super(context);
        init();
    }

    public ToolbarContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolbarContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Without this, getChildDrawingOrder is never consulted and children draw in the order
        // they were added.
        setChildrenDrawingOrderEnabled(true);
        addStatusBarView();
        addToolbarView();
        addOverlayView();
    }

    private void addStatusBarView() {
        statusBarView = new View(getContext());
        ToolbarLayoutParams lp = createDefaultLayoutParams();
        // The height is the system status bar height in pixels. The view starts GONE, so it takes
        // no space until something makes it visible.
        lp.height = StatusBarManager.getStatusBarHeight();
        lp.setLayer(256);
        statusBarView.setVisibility(GONE);
        super.addView(statusBarView, lp);
    }

    private void addToolbarView() {
        toolbar = new Toolbar(getContext());
        // Zero insets and zero minimum height let the toolbar take exactly the size of its
        // content.
        toolbar.setContentInsetsAbsolute(0, 0);
        toolbar.setContentInsetsRelative(0, 0);
        toolbar.setMinimumHeight(0);
        ToolbarLayoutParams lp = createDefaultLayoutParams();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.setLayer(512);
        super.addView(toolbar, lp);
    }

    private void addOverlayView() {
        signOverlayContainer = new FrameLayout(getContext());
        ToolbarLayoutParams lp = createDefaultLayoutParams();
        // Keeps the default MATCH_PARENT in both directions; onMeasure later limits its height to
        // the space below the toolbar.
        lp.setLayer(1024);
        super.addView(signOverlayContainer, lp);
    }

    public View getStatusBar() {
        return statusBarView;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public ViewGroup getSignOverlay() {
        return signOverlayContainer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure gives this container the full size of EXACTLY and AT_MOST specs rather
        // than a size taken from its children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int statusBarHeight = 0;
        int toolbarHeight = 0;

        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;

            ToolbarLayoutParams lp = (ToolbarLayoutParams) child.getLayoutParams();
            // First pass: only non-content, non-overlay children are measured here, and of those
            // only layers 256 and 512 add to the heights reserved above the content.
            if (lp.layer == 4096 
                    || lp.layer == 1024) continue;

            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (lp.layer == 256) {
                statusBarHeight = Math.max(statusBarHeight, child.getMeasuredHeight());
            } else if (lp.layer == 512) {
                toolbarHeight = Math.max(toolbarHeight, child.getMeasuredHeight());
            }
        }

        // content and overlay children get the space below the status bar and the toolbar
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;

            ToolbarLayoutParams lp = (ToolbarLayoutParams) child.getLayoutParams();
            if (lp.layer == 4096 
                    || lp.layer == 1024) {
                int childWidthSpec = getChildMeasureSpec(
                        widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight(),
                        lp.width);
                // Example: with an exact parent height of 1920, no padding, a 72 px status bar and
                // a 144 px toolbar, a MATCH_PARENT child is measured exactly 1704 px high.
                int childHeightSpec = getChildMeasureSpec(
                        heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom() + statusBarHeight + toolbarHeight,
                        lp.height);
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();

        // Heights are recomputed from measured sizes, skipping GONE children as onMeasure does, so
        // a hidden status bar puts the toolbar at the top.
        int statusBarHeight = 0;
        int toolbarHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;

            ToolbarLayoutParams lp = (ToolbarLayoutParams) child.getLayoutParams();
            if (lp.layer == 256) {
                statusBarHeight = Math.max(statusBarHeight, child.getMeasuredHeight());
            } else if (lp.layer == 512) {
                toolbarHeight = Math.max(toolbarHeight, child.getMeasuredHeight());
            }
        }

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            ToolbarLayoutParams lp = (ToolbarLayoutParams) child.getLayoutParams();

            // With paddingTop 0, a 72 px status bar and a 144 px toolbar, the status bar top is 0,
            // the toolbar 72, and content and overlay 216. Every child starts at paddingLeft with
            // its measured size; margins are not applied.
            if (lp.layer == 4096 || lp.layer == 1024) {
                childTop = statusBarHeight + toolbarHeight + getPaddingTop();
            } else if (lp.layer == 512) {
                childTop = statusBarHeight + getPaddingTop();
            } else {
                childTop = getPaddingTop();
            }
            
            child.layout(childLeft, childTop, childLeft + width, childTop + height);
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int index) {
        // Returns the position of the child at index in a stable sort of all children by sort
        // order, so children with equal order keep their add order; the list is rebuilt and sorted
        // on each call.
        List<View> views = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            views.add(getChildAt(i));
        }
        Collections.sort(views, childOrderComparator);

        return views.indexOf(getChildAt(index));
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    public ToolbarLayoutParams createLayoutParams(AttributeSet attrs) {
        return new ToolbarLayoutParams(getContext(), attrs);
    }

    protected ToolbarLayoutParams createDefaultLayoutParams() {
        return new ToolbarLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected ToolbarLayoutParams toToolbarLayoutParams(ViewGroup.LayoutParams lp) {
        return new ToolbarLayoutParams(lp);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParams(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return toToolbarLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Other params types are replaced through generateLayoutParams(LayoutParams), which copies
        // width and height and leaves the layer at 4096, so the casts in measure, layout and
        // sorting hold for views added by addView.
        return p instanceof ToolbarLayoutParams;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // The container does not scroll, so children show their pressed state without the tap
        // delay.
        return false;
    }

    public static class ToolbarLayoutParams extends MarginLayoutParams {
        // 256: status bar, 512: toolbar, 1024: sign overlay, 4096: content
        int layer = 4096;

        public ToolbarLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public ToolbarLayoutParams(int width, int height) {
            super(width, height);
        }

        public ToolbarLayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
        }

        public void setLayer(int layer) {
            this.layer = layer;
        }

        /**
         * Layer 2048 shares order 2 with the overlay; any unlisted layer, including the content
         * default 4096, gets 1.
         */
        int getSortOrder() {
            switch (layer) {
                case 256:
                    return 4;
                case 512:
                    return 3;
                case 1024:
                case 2048:
                    return 2;
                default:
                    return 1;
            }
        }
    }
}
