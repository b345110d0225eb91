/*
 * Draws its children inside a rectangle inset from each edge by four pixel amounts. The layout's
 * own background and onDraw output are drawn before dispatchDraw, so they are not clipped. The
 * insets are plain fields read in dispatchDraw, so a new value applies on the next draw pass.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * perform clip for margins.
 */
public class ClippedRelativeLayout extends RelativeLayout {

    public ClippedRelativeLayout(Context context) {
        super(context);
    }

    public ClippedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClippedRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // INTERSECT keeps any clip set by the parent. Example: 100x50 view, all clips 10 gives
        // the rect (10,10,90,40).
        canvas.clipRect(leftClip, topClip, getMeasuredWidth() - rightClip, getMeasuredHeight() - bottomClip, Region.Op.INTERSECT);
        super.dispatchDraw(canvas);
    }

    /**
     * Insets are in pixels and default to 0, so with no setter calls nothing is clipped.
     */
    int topClip;
    int bottomClip;
    int leftClip;
    int rightClip;

    /**
     * Only this setter invalidates; the other three just store the value, which shows on the next
     * redraw.
     */
    public void setTopClipRange(int topClipRange) {
        this.topClip = topClipRange;
        invalidate();
    }

    public void setBottomClipRange(int bottomClipRange) {
        this.bottomClip = bottomClipRange;
    }

    public void setLeftClipRange(int leftClipRange) {
        this.leftClip = leftClipRange;
    }

    public void setRightClipRange(int rightClipRange) {
        this.rightClip = rightClipRange;
    }
}
