/*
 * Image view whose height is its offered width times a positive ratio, read from the ratio
 * attribute or set through setHeightRatio. A ratio of 0 or below falls back to BaseImageView's own
 * measuring.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

/**
 * 等比例缩放ImageView
 * <p>
 * 按可用宽度和ratio计算高度。
 * 使用方式：指定ratio，单位为高/宽的比值。
 * </p>
 */
public class KeepRatioImageView extends BaseImageView {

    private float ratio;

    /**
     * No attributes are read here, so ratio starts at 0.
     */
    public KeepRatioImageView(Context context) {
        super(context);
    }

    public KeepRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a =
                context.getTheme().obtainStyledAttributes(attrs, org.velreren.widget.R.styleable.KeepRatioImageView, 0, 0);
        try {
            ratio = a.getFloat(org.velreren.widget.R.styleable.KeepRatioImageView_ratio, 0);
        } finally {
            a.recycle();
        }
    }

    public void setHeightRatio(float ratio) {
        // Changes under 0.000001 are ignored, so nearly equal floats do not trigger a new layout.
        if (Math.abs(this.ratio - ratio) > 0.000001f) {
            this.ratio = ratio;
            requestLayout();
        }
    }

    public double getHeightRatio() {
        return ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // A width of 400 with ratio 0.5625 gives a height of 225.
            setMeasuredDimension(width, (int) (width * ratio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
