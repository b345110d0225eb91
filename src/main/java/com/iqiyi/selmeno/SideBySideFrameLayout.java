/*
 * Lays out children as a FrameLayout does, then moves the second child so it straddles a point
 * midway through the space to the right of the first child. Any further children keep their
 * FrameLayout placement.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SideBySideFrameLayout extends FrameLayout {
    public SideBySideFrameLayout(Context context) {
        super(context);
    }

    public SideBySideFrameLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBySideFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() < 2) return;
        View v = getChildAt(1);
        View main = getChildAt(0);
        // Example: width 1000, no padding and a first child 400 wide give a center of 700. A
        // 90-wide second child then spans 640 to 730, two thirds left of center, with its top at
        // 0.
        int center = main.getMeasuredWidth() + (right-left + getPaddingLeft() - getPaddingRight() - main.getMeasuredWidth()) / 2;
        v.layout(center - v.getMeasuredWidth() * 2 / 3, 0, center + v.getMeasuredWidth() * 1 / 3, v.getMeasuredHeight());
    }
}
