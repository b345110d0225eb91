/*
 * A FrameLayout that clips its own drawing and its children to a rounded rectangle. Drawing goes
 * into an offscreen layer, then a cached white rounded-rect bitmap is blended over it with DST_IN
 * so only pixels under the mask survive, and restoring the layer composites the result. The inDraw
 * flag, shared by draw and dispatchDraw, keeps the mask from being applied twice when draw already
 * wraps dispatchDraw.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class RoundRectFrameLayout extends FrameLayout{

    /**
     * Corner radius in pixels; it starts at ViewUtils2.dpToPx(10) and is replaced only when the
     * radius attribute is present.
     */
    private float cornerRadius = ViewUtils2.dpToPx(10);
    private Bitmap maskBitmap;
    private Paint maskPaint;
    /**
     * Set by draw, so the dispatchDraw that super.draw calls paints children straight into the
     * layer draw already opened.
     */
    private boolean inDraw;

    public RoundRectFrameLayout(Context context) {
        super(context);
        initPaint();
    }

    public RoundRectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, org.velreren.widget.R.styleable.RoundRecFrameLayout, defStyleAttr, 0);

        if(typedArray.hasValue(org.velreren.widget.R.styleable.RoundRecFrameLayout_radius)){
            cornerRadius = typedArray.getDimension(org.velreren.widget.R.styleable.RoundRecFrameLayout_radius,ViewUtils2.dpToPx(10));
        }
        typedArray.recycle();
        initPaint();
    }

    public RoundRectFrameLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    private void initPaint(){
        maskPaint = new Paint();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
        {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        inDraw = true;
        // Everything drawn until restoreToCount lands in this offscreen layer, so the DST_IN blend
        // only cuts into this view's pixels, not what lies beneath it.
        int id = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);

        super.draw(canvas);
        applyMask(canvas);

        canvas.restoreToCount(id);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (inDraw) {
            super.dispatchDraw(canvas);
        } else {
            // Reached when dispatchDraw runs before draw has ever run; the children then get their
            // own layer and mask.
            int id = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
            super.dispatchDraw(canvas);
            applyMask(canvas);
            canvas.restoreToCount(id);
        }
    }

    private void applyMask(Canvas canvas){
        // The mask is built on first use and reused while the view keeps its size.
        if (maskBitmap == null || maskBitmap.getWidth() != getWidth() || maskBitmap.getHeight() != getHeight()) {
            maskBitmap = createMaskBitmap();
        }
        maskPaint.setAntiAlias(true);
        // DST_IN keeps each existing pixel scaled by the mask's alpha: opaque inside the rounded
        // rect, transparent at the corners, so the corners are erased.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
    }

    private Bitmap createMaskBitmap() {
        // Also stores the new bitmap in the field; ARGB_8888 keeps the alpha channel the mask
        // relies on.
        maskBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(maskBitmap);

        // Caps the radius at half the shorter side: a 200x60 view allows at most 30. The field
        // keeps the set radius for the next size.
        float radius = Math.min(Math.min(getWidth(), getHeight()) * 0.5f, cornerRadius);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Only alpha matters under DST_IN; fully opaque keeps the content inside the shape
        // unchanged.
        paint.setColor(Color.parseColor("#ffffff"));

        RectF rec = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rec, radius, radius, paint);

        return maskBitmap;
    }
}
