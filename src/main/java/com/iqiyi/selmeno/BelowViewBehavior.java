/*
 * Measures a child and places it directly below the nearest earlier visible sibling in the
 * parent's layout order, on top of the offset tracking inherited from OffsetBehavior.
 * onMeasureChild fills MATCH_PARENT and WRAP_CONTENT heights from the parent's height spec, or
 * sizes the child by a weight fraction. OffsetBehavior.onLayoutChild calls layoutChild before it
 * captures the offset. layoutChild asks findPreviousVisibleView for the anchor. childBounds is
 * reused on each layout instead of allocating a new Rect.
 */
package com.iqiyi.selmeno;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class BelowViewBehavior<V extends View> extends OffsetBehavior<V> {

    final Rect childBounds = new Rect();
    final Rect anchorBounds = new Rect();
    final Rect tempBounds = new Rect();

    @Override
    public boolean onMeasureChild(BehaviorLayout parent, V child,
                                  int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec,
                                  int heightUsed) {
        // Only MATCH_PARENT and WRAP_CONTENT are handled in this branch. A fixed height goes on to
        // the weight check, and if that also fails the method returns false to report the child as
        // not measured.
        int h = child.getLayoutParams().height;
        if (h == ViewGroup.LayoutParams.MATCH_PARENT
                || h == ViewGroup.LayoutParams.WRAP_CONTENT) {
            int maxH = View.MeasureSpec.getSize(parentHeightMeasureSpec);
            // An unspecified height spec can carry size 0, so the parent's own measured height is
            // used instead of measuring the child to zero.
            if (maxH == 0) {
                maxH = parent.getMeasuredHeight();
            }
            // MATCH_PARENT becomes EXACTLY the available height, and WRAP_CONTENT becomes AT_MOST
            // that height.
            int spec = h == ViewGroup.LayoutParams.MATCH_PARENT ? View.MeasureSpec.EXACTLY
                    : View.MeasureSpec.AT_MOST;
            parent.measureChild(child, parentWidthMeasureSpec, widthUsed,
                    View.MeasureSpec.makeMeasureSpec(maxH, spec), heightUsed);
            return true;
        }

        BehaviorLayout.BehaviorLayoutParams params = (BehaviorLayout.BehaviorLayoutParams) child.getLayoutParams();
        if (params != null && params.getWeight() != 0) {
            // Weight is a fraction of the parent's height spec size, and the float product is
            // truncated: size 1000 with weight 0.3 measures the child at EXACTLY 300 pixels.
            int measureByWeight = (int) (View.MeasureSpec.getSize(parentHeightMeasureSpec) * params.getWeight());
            parent.measureChild(child, parentWidthMeasureSpec, widthUsed,
                    View.MeasureSpec.makeMeasureSpec(measureByWeight, View.MeasureSpec.EXACTLY), heightUsed);
            return true;
        }

        return false;
    }

    @Override
    public void layoutChild(BehaviorLayout parent, V child, int layoutDirection) {
        List<View> views = parent.getLayoutViews();
        // Without a visible earlier sibling, the child keeps its current left and top, and only
        // padding and margins are added to them.
        View anchor = findPreviousVisibleView(views, child);
        BehaviorLayout.BehaviorLayoutParams params = (BehaviorLayout.BehaviorLayoutParams) child.getLayoutParams();

        if (null != anchor) {
            // Top starts at the anchor's bottom plus the parent's top padding and the child's top
            // margin: anchor bottom 200, padding 0 and margin 10 give top 210.
            childBounds.set(anchor.getLeft() + parent.getPaddingLeft() + params.leftMargin,
                    anchor.getBottom() + parent.getPaddingTop() + params.topMargin,
                    child.getMeasuredWidth() - parent.getPaddingRight() - params.rightMargin,
                    child.getMeasuredHeight() + anchor.getBottom()
                            - parent.getPaddingBottom() - params.bottomMargin);
            child.layout(childBounds.left, childBounds.top, childBounds.right, childBounds.bottom);
        } else {
            child.layout(parent.getPaddingLeft() + params.leftMargin + child.getLeft(),
                    child.getTop() + parent.getPaddingTop() + params.topMargin,
                    child.getMeasuredWidth() - parent.getPaddingRight() - params.rightMargin,
                    child.getTop() + child.getMeasuredHeight()
                            - parent.getPaddingBottom() - params.bottomMargin);
        }
    }

    private View findPreviousVisibleView(List<View> views, View child) {
        if (null == views || views.isEmpty()) {
            return null;
        }

        // The search walks backwards from the child's own index, so only views before it in layout
        // order can anchor it. Siblings that are INVISIBLE or GONE are skipped, and a child not in
        // the list has no anchor.
        int count = views.indexOf(child);
        if (count == -1) {
            return null;
        }

        for (int i = count - 1; i >= 0 && i < views.size(); --i) {
            View v = views.get(i);
            if (null != v && v.getVisibility() == View.VISIBLE) {
                return v;
            }
        }

        return null;
    }
}
