package org.teldetix.android.widgets.springview.layout;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps the content of a SpringView. On touch down it finds the scrollable view under the finger
 * (the content itself when none), and the boundary decider asks that view whether it may load more.
 */
public class RefreshContentWrapper {
    private final View contentView;
    private View scrollableView;
    private ScrollBoundaryDeciderAdapter boundaryDecider = new ScrollBoundaryDeciderAdapter();
    private boolean enableLoadmoreWhenContentNotFull;

    public RefreshContentWrapper(View contentView) {
        this.contentView = contentView;
        this.scrollableView = contentView;
    }

    public void setScrollBoundaryDecider(ScrollBoundaryDeciderAdapter decider) {
        this.boundaryDecider = decider;
    }

    public void setEnableLoadmoreWhenContentNotFull(boolean enable) {
        this.enableLoadmoreWhenContentNotFull = enable;
    }

    public void onActionDown(MotionEvent ev) {
        View found = findScrollableViewAt(contentView, (int) ev.getX(), (int) ev.getY());
        scrollableView = found != null ? found : contentView;
    }

    public void onActionUpOrCancel() {
        scrollableView = contentView;
    }

    public boolean canLoadmore() {
        return boundaryDecider.canLoadmore(scrollableView, enableLoadmoreWhenContentNotFull);
    }

    /**
     * Depth first: the innermost view under (x, y), in view's own coordinates, that scrolls vertically.
     */
    private static View findScrollableViewAt(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            Rect bounds = new Rect();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != View.VISIBLE) {
                    continue;
                }
                child.getHitRect(bounds);
                if (bounds.contains(x, y)) {
                    View found = findScrollableViewAt(child, x - child.getLeft(), y - child.getTop());
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return view.canScrollVertically(1) || view.canScrollVertically(-1) ? view : null;
    }
}
