/*
 * Draws a close "X" over whatever the ImageView itself renders, optionally on top of a filled oval
 * that can have an outline. Every constructor passes its style arguments to readAttributes, which
 * reads the XML attributes, builds the four paints from the values it read, and allocates the oval
 * bounds. onLayout sizes the oval to the view inset by circlePadding, and onDraw paints the oval
 * first and then the two diagonals inset by iconPadding. The public setters change fields and any
 * existing paints, and the result shows when the view next draws.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class IconCloseView extends ImageView {
    private Paint line1Paint;
    private Paint line2Paint;
    private Paint circleFillPaint;
    private Paint circleStrokePaint;

    private int strokeWidth;
    private int circleStrokeWidth;
    private int circlePadding;
    private boolean circleBackground;
    private int primaryLineColor;
    private int secondaryLineColor;
    private int iconPadding;
    private int circleColor;
    private int circleStrokeColor;

    /**
     * Allocated once in readAttributes and updated in place by each onLayout, so onDraw reuses the
     * same rectangle.
     */
    private RectF circleBounds;

    public IconCloseView(Context context) {
        super(context);
        readAttributes(null, 0, 0);
    }

    public IconCloseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, 0, 0);
    }

    public IconCloseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public IconCloseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(attrs, defStyleAttr, defStyleRes);
    }

    protected void readAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, org.velreren.widget.R.styleable.IconViewClose, defStyleAttr, defStyleRes);
        if (array != null) {
            int defaultColor = 0xff333333;
            defaultColor = array.getColor(org.velreren.widget.R.styleable.IconViewClose_lineColor, defaultColor);
            primaryLineColor = array.getColor(org.velreren.widget.R.styleable.IconViewClose_lineColor1, defaultColor);
            secondaryLineColor = array.getColor(org.velreren.widget.R.styleable.IconViewClose_lineColor2, defaultColor);
            // -1 is the value used when the attribute is absent.
            strokeWidth = array.getDimensionPixelSize(org.velreren.widget.R.styleable.IconViewClose_iconStrokeWidth, -1);
            // When this attribute is absent, -1 is kept, and onDraw then skips the outline because
            // it only draws when the width is above zero.
            circleStrokeWidth = array.getDimensionPixelSize(org.velreren.widget.R.styleable.IconViewClose_circleStrokeWidth, -1);
            circlePadding = array.getDimensionPixelSize(org.velreren.widget.R.styleable.IconViewClose_circlePadding, 0);
            iconPadding = array.getDimensionPixelSize(org.velreren.widget.R.styleable.IconViewClose_iconPadding, 0);
            circleColor = array.getColor(org.velreren.widget.R.styleable.IconViewClose_circleColor, 0xff333333);
            circleStrokeColor = array.getColor(org.velreren.widget.R.styleable.IconViewClose_circleStrokeColor, 0xff333333);
            circleBackground = array.getBoolean(org.velreren.widget.R.styleable.IconViewClose_circleBg, false);
            array.recycle();
        }

        // These calls must come after the attribute reads, because each paint copies the colour
        // and width fields when it is created. Each init method only builds its paint if it is
        // still null.
        initLine1Paint();
        initLine2Paint();
        initCircleFillPaint();
        initCircleStrokePaint();
        circleBounds = new RectF();
    }

    public void setIconPadding(int iconPadding) {
        this.iconPadding = iconPadding;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;

        if (line1Paint != null) {
            line1Paint.setStrokeWidth(this.strokeWidth);
        }
        if (line2Paint != null) {
            line2Paint.setStrokeWidth(this.strokeWidth);
        }
        if (circleFillPaint != null) {
            circleFillPaint.setStrokeWidth(this.strokeWidth);
        }
    }

    /**
     * Gives both diagonals the same colour, replacing any separate lineColor1 and lineColor2
     * values.
     */
    public void setLineColor(int color) {
        primaryLineColor = color;
        if (line1Paint != null) {
            line1Paint.setColor(this.primaryLineColor);
        }

        secondaryLineColor = color;
        if (line2Paint != null) {
            line2Paint.setColor(this.secondaryLineColor);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The oval fills the view minus the padding on every side. For a 100x80 view with a
        // padding of 10, the bounds are (10,10)-(90,70), so a non-square view gets an ellipse.
        circleBounds.set(circlePadding, circlePadding, getWidth() - circlePadding, getHeight() - circlePadding);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The superclass draws its image first, so the oval and the X are painted over it.
        super.onDraw(canvas);
        if (circleBackground) {
            // The fill is drawn before the outline so the outline stays visible on top of it.
            canvas.drawOval(circleBounds, circleFillPaint);
            if (circleStrokeWidth > 0) {
                canvas.drawOval(circleBounds, circleStrokePaint);
            }
        }

        // Runs from top-left to bottom-right. For a 48px-wide view with an iconPadding of 12, this
        // goes from (12,12) to (36,36).
        canvas.drawLine(iconPadding, iconPadding, getWidth() - iconPadding, getHeight() - iconPadding, line1Paint);
        // Mirrors the first line, running from top-right to bottom-left, which completes the X.
        canvas.drawLine(getWidth() - iconPadding, iconPadding, iconPadding, getHeight() - iconPadding, line2Paint);
    }

    private void initCircleStrokePaint() {
        if (circleStrokePaint == null) {
            circleStrokePaint = new Paint();
            circleStrokePaint.setAntiAlias(true);
            circleStrokePaint.setDither(true);
            circleStrokePaint.setColor(circleStrokeColor);
            circleStrokePaint.setStrokeWidth(circleStrokeWidth);
            // STROKE style means only the edge of circleBounds is painted, at circleStrokeWidth.
            circleStrokePaint.setStyle(Paint.Style.STROKE);
        }
    }

    private void initCircleFillPaint() {
        if (circleFillPaint == null) {
            circleFillPaint = new Paint();
            circleFillPaint.setAntiAlias(true);
            circleFillPaint.setDither(true);
            circleFillPaint.setColor(circleColor);
            circleFillPaint.setStrokeWidth(strokeWidth);
            circleFillPaint.setStyle(Paint.Style.FILL);
        }
    }

    private void initLine2Paint() {
        if (line2Paint == null) {
            line2Paint = new Paint();
            line2Paint.setAntiAlias(true);
            line2Paint.setDither(true);
            line2Paint.setStrokeWidth(strokeWidth);
            // Round caps extend each end by half the stroke width past the endpoints that onDraw
            // computes from iconPadding.
            line2Paint.setStrokeCap(Paint.Cap.ROUND);
            line2Paint.setColor(secondaryLineColor);
        }
    }

    private void initLine1Paint() {
        if (line1Paint == null) {
            line1Paint = new Paint();
            line1Paint.setAntiAlias(true);
            line1Paint.setDither(true);
            line1Paint.setStrokeWidth(strokeWidth);
            line1Paint.setStrokeCap(Paint.Cap.ROUND);
            line1Paint.setColor(primaryLineColor);
        }
    }
}
