/*
 * Keeps one boolean, isOn, which a click flips through setOn. setOn stores it, redraws and tells
 * the listener, even when the value has not changed. onMeasure asks for 51 by 31 dp unless the
 * parent fixes the size. onDraw reads isOn to choose between the track's fill and its outline and
 * to pick the thumb's side.
 */
package org.teldetix.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb: the track is filled with the tint
 * colour when on and outlined in grey when off. A tap flips it; every change of state, by tap or
 * by setOn, goes to the listener.
 */
public class IOSSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onStateSwitched(View view, boolean isOn);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int tintColor = 0xFF0BBE06;
    private int thumbTintColor = Color.WHITE;
    private float strokeWidth;
    private boolean isOn;
    private OnSwitchStateChangeListener listener;

    public IOSSwitchView(Context context) {
        this(context, null);
    }

    public IOSSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set before the attributes are read, so 1.5 dp is the fallback when iosStrokeWidth is not
        // given.
        strokeWidth = 1.5f * getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IOSSwitchView, defStyleAttr, 0);
        tintColor = a.getColor(R.styleable.IOSSwitchView_tintColor, tintColor);
        thumbTintColor = a.getColor(R.styleable.IOSSwitchView_thumbTintColor, thumbTintColor);
        strokeWidth = a.getDimension(R.styleable.IOSSwitchView_iosStrokeWidth, strokeWidth);
        isOn = a.getBoolean(R.styleable.IOSSwitchView_isOn, false);
        a.recycle();
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setOn(!isOn);
            }
        });
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
        invalidate();
        if (listener != null) {
            listener.onStateSwitched(this, on);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // resolveSize keeps a size the parent fixes exactly and caps the preferred one at an
        // AT_MOST limit; at density 3 the preferred size is 153 by 93 px.
        setMeasuredDimension(resolveSize((int) (51 * density), widthMeasureSpec),
                resolveSize((int) (31 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = strokeWidth / 2;
        // Inset by half the stroke so the outline is not cut off at the view's edges.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        // Half the height makes both ends semicircles and is also the thumb centre's distance from
        // either end.
        float radius = rect.height() / 2;
        paint.setStyle(isOn ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(isOn ? tintColor : Color.LTGRAY);
        canvas.drawRoundRect(rect, radius, radius, paint);

        float thumbX = isOn ? rect.right - radius : rect.left + radius;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(thumbTintColor);
        // The thumb sits a stroke width inside the track: at 93 px high with a 4.5 px stroke, the
        // track radius is 44.25 and the thumb's is 39.75.
        canvas.drawCircle(thumbX, rect.centerY(), radius - strokeWidth, paint);
        // The paint is shared, so its style and colour are set again before the grey ring is drawn
        // over the thumb's fill.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(thumbX, rect.centerY(), radius - strokeWidth, paint);
    }
}
