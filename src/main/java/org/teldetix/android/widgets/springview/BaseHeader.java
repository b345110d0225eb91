/*
 * A base for a header drag handler. Margins are kept in a Rect that setMargin writes and the edge
 * getters read, and the height and offset queries all return 0. The public isDragging flag is set
 * by onLimitDes whichever direction it reports, and cleared by onFinishAnim. onChangedType does
 * nothing, and any other callbacks of the interface are left to subclasses.
 */
package org.teldetix.android.widgets.springview;

import android.graphics.Rect;
import android.view.View;

public abstract class BaseHeader implements ISpringView.DragHander {
    public boolean isDragging;//是否开始拖动
    final Rect margin = new Rect();

    @Override
    public void onFinishAnim() {
        isDragging=false;
    }

    @Override
    public void onLimitDes(View view, boolean upORdown) {
        isDragging=true;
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
        margin.set(left,top,right,bottom);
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
}
