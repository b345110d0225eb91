/*
 * An ImageView that sets its height from its width by a ratio and clips its drawing to a rounded
 * rectangle. onMeasure sets the height, onDraw rebuilds the clip path from the current size before
 * the image is drawn, and initView must run in every constructor so the path and rect exist.
 */
package com.iqiyi.selmeno;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class RatioImageView extends ImageView{
    /**
     * Height-to-width factor; zero or below hands measuring back to ImageView. The two-argument
     * constructor replaces the 1.0 default with the attribute, which falls back to 0 when unset.
     */
    private float ratio = 1.0f;
    private Path clipPath=null;  //路径对象
    private RectF clipRect=null;

    public RatioImageView(Context context) {
        super(context);
        initView();
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,org.velreren.widget.R.styleable.KeepRatioImageView, 0, 0
        );
        try {
            ratio = typedArray.getFloat(org.velreren.widget.R.styleable.KeepRatioImageView_ratio, 0f);
        } finally {
            typedArray.recycle();
        }
        initView();
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    @TargetApi(11)
    private void initView() {
        // Forces a software layer on API 11 and up, so the canvas clip path in onDraw is drawn by
        // the software renderer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        clipPath =new Path();
        clipRect =new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rebuild the clip path on every draw so it does not keep growing
        clipPath.reset();
        clipRect.set(0, 0, getWidth(), getHeight());
        // Corner radii are a thirteenth of each side, so a 260x130 view gets elliptical corners of
        // 20 by 10.
        clipPath.addRoundRect(clipRect,getWidth()/13.0f, getHeight()/13.0f, Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.ratio > 0) {
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Only the spec size is used, whatever its mode: a 300 px width with ratio 0.5 gives
            // 150, and the cast drops any fraction.
            int height = (int) (parentWidth * ratio);
            setMeasuredDimension(parentWidth, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
        // getWidth and getHeight still hold the previous layout's size here; onDraw sets the rect
        // again from the current size.
        clipRect.set(0, 0, this.getWidth(), this.getHeight());
    }
}
