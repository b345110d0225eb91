/*
 * Image view that sizes itself from the height it is offered when a positive ratio is set, either
 * from the wh_ratio attribute or through setRatio: its width is that height times ratio. With a
 * ratio of 0 or below, it measures as BaseImageView does.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

/**
 * 等比例缩放ImageView
 * <p>
 * 按可用高度和ratio计算宽度。
 * 使用方式：指定ratio，单位为宽/高的比值。
 * </p>
 */
public class KeepHeightRatioImageView extends BaseImageView {

    private float ratio;

    /**
     * This constructor reads no attributes, so ratio stays 0 until setRatio is called.
     */
    public KeepHeightRatioImageView(Context context) {
        super(context);
    }

    public KeepHeightRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public KeepHeightRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    @Override
    protected void loadAttributes(Context context, AttributeSet attrs) {
        final TypedArray a =
                context.getTheme().obtainStyledAttributes(attrs, org.velreren.widget.R.styleable.KeepHeightRatioImageView, 0, 0);
        try {
            ratio = a.getFloat(org.velreren.widget.R.styleable.KeepHeightRatioImageView_wh_ratio, 0);
        } finally {
            a.recycle();
        }
    }


    /**
     * 动态改变比例，不要其他属性变化
     */
    public void setRatio(float ratio) {
        // Equal values skip requestLayout, so repeated calls with the same ratio cause no new
        // measure pass.
        if (!FloatCompare.isEqual(this.ratio, ratio)) {
            this.ratio = ratio;
            requestLayout();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec size whatever its mode: an offered height of 200 with ratio 1.5 measures
        // 300 by 200.
        if (ratio > 0) {
            int availableHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension((int) (availableHeight * ratio), availableHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

}
