/*
 * Keeps a view's laid-out position and applies a top and left offset relative to it. captureLayout
 * must run after each layout: it subtracts the current offset to recover the layout position, then
 * reapplies the offset.
 */
package com.iqiyi.selmeno;

import android.support.v4.view.ViewCompat;
import android.view.View;

class ViewOffsetHelper {

    private final View view;

    private int layoutTop;
    private int layoutLeft;
    private int topOffset;
    private int leftOffset;

    ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void captureLayout() {
        layoutTop = view.getTop() - topOffset;
        layoutLeft = view.getLeft() - leftOffset;

        applyOffsets();
    }

    private void applyOffsets() {
        // Shifts by the gap between the wanted and current offset, so repeated calls do not stack.
        // Example: layout top 100, current top 80 and offset -50 move the view by -30.
        ViewCompat.offsetTopAndBottom(view, topOffset - (view.getTop() - layoutTop));
        ViewCompat.offsetLeftAndRight(view, leftOffset - (view.getLeft() - layoutLeft));
    }

    public void setTopOffset(int topOffset) {
        if (this.topOffset != topOffset) {
            this.topOffset = topOffset;
            applyOffsets();
        }
    }

    public int getTopOffset() {
        return topOffset;
    }

    public int getLayoutTop() {
        return layoutTop;
    }
}
