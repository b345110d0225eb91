/*
 * Draws a fixed-size square focus marker: a 3-px green outline inset 2 px from each edge, plus
 * four ticks running inward from the edge midpoints. The public constructor sets the size and
 * paint, and the private one exists only to be chained to.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

@SuppressWarnings("SuspiciousNameCombination")
public class FocusIndicatorView extends View {
    private Paint paint;
    private int size;

    public FocusIndicatorView(Context context, int size) {
        this(context);
        this.size = size;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(0xff00cc00);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
    }

    private FocusIndicatorView(Context context) {
        super(context);
    }

    /**
     * The measure specs are ignored and the view is always size × size. Example: size 100 gives
     * centre 50 and halfSize 48, so the outline spans 2..98.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        centerX = (int) ((double) size / 2.0);
        centerY = (int) ((double) size / 2.0);
        halfSize = (int) ((double) size / 2.0) - 2;
        setMeasuredDimension(size, size);
    }

    private int centerX;
    private int centerY;
    private int halfSize;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(centerX - halfSize, centerY - halfSize, centerX + halfSize, centerY + halfSize, paint);
        // Each tick runs from 2 px inside an edge to size/10 from that edge, e.g. 2 to 10 for size
        // 100.
        canvas.drawLine(2, getHeight() / 2, size / 10, getHeight() / 2, paint);
        canvas.drawLine(getWidth() - 2, getHeight() / 2, getWidth() - size / 10, getHeight() / 2, paint);
        canvas.drawLine(getWidth() / 2, 2, getWidth() / 2, size / 10, paint);
        canvas.drawLine(getWidth() / 2, getHeight() - 2, getWidth() / 2, getHeight() - size / 10, paint);
    }
}
