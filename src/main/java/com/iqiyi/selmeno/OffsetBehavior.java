/*
 * Lays out a child through layoutChild, then records that position in a ViewOffsetHelper, so later
 * top offsets are applied relative to it and reported to the listener. Before the first layout no
 * helper exists: setTopAndBottomOffset does nothing and both getters return 0.
 */
package com.iqiyi.selmeno;

import android.view.View;

public class OffsetBehavior<V extends View> extends ViewBehavior<V> {

    private ViewOffsetHelper offsetHelper;

    @Override
    public boolean onLayoutChild(BehaviorLayout parent, V child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        if (offsetHelper == null) {
            offsetHelper = new ViewOffsetHelper(child);
        }
        offsetHelper.captureLayout();
        return true;
    }

    protected void layoutChild(BehaviorLayout parent, V child, int layoutDirection) {
        parent.layoutChild(child, layoutDirection);
    }

    public void setTopAndBottomOffset(int offset) {
        if (null == offsetHelper) {
            return;
        }

        final int oldOffset = getTopAndBottomOffset();
        offsetHelper.setTopOffset(offset);
        // The listener receives old minus new offset, so moving from 0 to -30 reports dy 30.
        notifyListener(0, oldOffset - offset);
    }

    public int getTopAndBottomOffset() {
        return offsetHelper == null ? 0 : offsetHelper.getTopOffset();
    }

    public int getLayoutTop() {
        return offsetHelper == null ? 0 : offsetHelper.getLayoutTop();
    }
}
