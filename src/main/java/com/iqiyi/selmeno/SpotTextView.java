/*
 * Text view that paints a badge: a filled circle holding short white text, tucked into its
 * top-right corner. The badge radius is 1.3 times the spot text size, halved, and is cached in
 * spotRadius. That radius feeds both measuring (extra width, plus extra top padding added once)
 * and drawing. Setting the spot text to null drops the radius to zero, so on later passes the
 * badge is not drawn and adds no width.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class SpotTextView extends AppCompatTextView {

    String spotText = "";
    /**
     * Text size of the badge in pixels; the spot_size attribute overrides this 30-pixel default.
     */
    float spotSize = 30.0f;
    final float minRadius = 0.0f;
    final float defaultRadius = 15.0f;

    int spotColor = Color.RED;
    Canvas canvas;
    Paint paint;
    float spotRadius = 0.0f;
    boolean paddingAdjusted = false;

    public SpotTextView(Context context) {
        this(context, null);
    }

    public SpotTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpotTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, org.teldetix.android.widgets.R.styleable.SpotView);
        try {
            // The current value is passed as the fallback, so a layout without spot_size keeps 30.
            spotSize = array.getDimensionPixelSize(org.teldetix.android.widgets.R.styleable.SpotView_spot_size, (int) spotSize);
        } finally {
            array.recycle();
        }

    }

    void initDrawing(Canvas canvas) {
        // Only the first canvas is kept. Its draw filter turns on anti-aliasing and bitmap
        // filtering, and the badge paint is created here once, so paint stays null until the first
        // onDraw.
        if (this.canvas == null) {
            this.canvas = canvas;
            this.canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            paint = new Paint();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    int measureWidth(int measureSpec) {

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        getPaint().ascent();
        // For AT_MOST and UNSPECIFIED, the width is the text width plus horizontal padding plus
        // one spot radius, leaving room for the badge.
        if (specMode != MeasureSpec.EXACTLY) {
            specSize = (int) (getPaint().measureText(getText().toString()) +
                    getPaddingLeft() +
                    getPaddingRight() +
                    getSpotRadius());

            if (specMode == MeasureSpec.AT_MOST) {
                specSize = Math.min(MeasureSpec.getSize(measureSpec), specSize);
            }
        }

        return MeasureSpec.makeMeasureSpec(specSize, MeasureSpec.getMode(measureSpec));
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }

    int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int ascent = (int) getPaint().ascent();
        if (specMode != MeasureSpec.EXACTLY) {
            // The radius is added to the top padding only on the first non-exact measure, so
            // repeated measure passes do not stack it; the padding stays raised afterwards.
            if (!paddingAdjusted) {
                paddingAdjusted = true;
                setPadding(getPaddingLeft(), (int) (getPaddingTop() + getSpotRadius()), getPaddingRight(), getPaddingBottom());
            }
            // Height is the font's ascent-to-descent span plus vertical padding, and the top
            // padding now includes the radius.
            specSize = (int) (-ascent + getPaint().descent() + getPaddingTop() + getPaddingBottom());
            if (specMode == MeasureSpec.AT_MOST) {
                specSize = Math.min(MeasureSpec.getSize(measureSpec), specSize);
            }

        }

        return MeasureSpec.makeMeasureSpec(specSize, MeasureSpec.getMode(measureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (spotText != null) {
            initDrawing(canvas);
            float radius = getSpotRadius();
            // The center sits one radius in from the right and top edges, so the circle touches
            // both.
            float centerX = canvas.getWidth() - radius;
            paint.setColor(spotColor);

            canvas.drawCircle(centerX, radius, radius, paint);
            paint.setTextSize(spotSize);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            // The baseline is placed so text of height textHeight sits centered in the 2r
            // diameter: with spotSize 30 the radius is 19.5, and if descent were 8 the height is
            // 22 and the baseline lands at 22 + (39 - 22) / 2 = 30.5.
            float textHeight = (paint.getTextSize() - paint.descent());
            canvas.drawText(spotText, centerX, textHeight + (2 * radius - textHeight) / 2, paint);
        }
    }

    public void setSpotText(String spotText) {
        this.spotText = spotText;
        invalidate();
    }

    float getSpotRadius() {
        // A null spot text means no badge, so callers see a radius of 0.
        if (spotText == null) return 0.0f;
        if (this.spotRadius == 0.0f)
            return computeSpotRadius();

        return this.spotRadius;
    }

    float computeSpotRadius() {
        // The radius is (s + 0.3s) / 2, so a spotSize of 30 gives 19.5.
        spotRadius = (spotSize + spotSize * 0.3f) / 2.0f;
        return spotRadius;
    }


    public void setSpotTextSize(int size) {
        // Sizes of zero or below are ignored, keeping the old size and radius.
        if (size > 0) {
            spotSize = size;
            computeSpotRadius();
            invalidate();
        }
    }
}
