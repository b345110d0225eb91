/*
 * Wraps another drawable and, when corner radii are set, clips its drawing to a rounded rectangle
 * that matches the current bounds; without radii it draws unchanged.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundedDrawable extends WrappedDrawable {

    private final Path clipPath = new Path();

    /**
     * Null means no clipping. Otherwise the array follows Path.addRoundRect and needs eight
     * values, an x and a y radius for the top-left, top-right, bottom-right and bottom-left
     * corners. For example, {8,8,8,8,0,0,0,0} rounds only the top corners.
     */
    private float[] cornerRadii = null;

    public RoundedDrawable(Drawable drawable) {
        super(drawable);
    }

    public RoundedDrawable(Context context,int resId){
        this(context.getResources(),resId);
    }

    public RoundedDrawable(Resources res, int resId) {
        this (res.getDrawable(resId));
    }

    public void setCornerRadii(float[] radii){
        // The array is kept by reference, so changing its contents later does not invalidate the
        // drawable on its own.
        this.cornerRadii = radii;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();

        if (null != cornerRadii){
            // Rebuilt on each draw so the clip follows any change of bounds.
            clipPath.reset();
            clipPath.addRoundRect(new RectF(getBounds()), cornerRadii, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }

        super.draw(canvas);
        // Pairs with save so the clip does not affect later drawing on the same canvas.
        canvas.restore();
    }
}
