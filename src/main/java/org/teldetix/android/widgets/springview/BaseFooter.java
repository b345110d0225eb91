/*
 * A no-op base for a footer drag handler. Margins live in a Rect that the four edge getters read
 * and setMargin alone writes. Every height and offset query returns 0, and every animation or
 * state callback does nothing, so subclasses override only the parts they need.
 */
package org.teldetix.android.widgets.springview;

import android.graphics.Rect;
import android.view.View;

public abstract class BaseFooter implements ISpringView.DragHander {
    /**
     * Edges read 0 until setMargin runs; the Rect is final, so setMargin updates it in place.
     */
    final Rect margin = new Rect();
    @Override
    public void onStartAnim() {

    }

    @Override
    public void onFinishAnim() {

    }

    @Override
    public void onLimitDes(View view, boolean upORdown) {

    }

    @Override
    public int getLeft() {
        return margin.left;
    }

    @Override
    public int getTop() {
        return margin.top;
    }

    @Override
    public int getRight() {
        return margin.right;
    }

    @Override
    public int getBottom() {
        return margin.bottom;
    }

    @Override
    public void setMargin(int left, int top, int right, int bottom) {
        margin.set(left, top, right, bottom);
    }

    @Override
    public int getDragLimitHeight(View parent) {
        return 0;
    }

    @Override
    public int getDragMaxHeight(View parent) {
        return 0;
    }

    @Override
    public int getDragSpringHeight(View parent) {
        return 0;
    }

    @Override
    public int getOffset(View parent) {
        return 0;
    }

    @Override
    public void onChangedType(int type) {

    }

    @Override
    public void onDropAnim(View parent, int dy) {

    }
}
