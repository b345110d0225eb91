/*
 * Shows a bitmap scaled to fit the view, with a CropHighLightView child filling the same area to
 * mark the crop region. On the first layout after setImageBitmap, fitImageToView builds a
 * scale-and-centre matrix and maps both the image rect and the crop rect into view coordinates;
 * onDraw then draws the bitmap through that matrix. getCropImage reverses the mapping, subtracting
 * the image's on-screen origin and dividing by scale, to cut the selected region from the original
 * bitmap.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class CropImageView extends ViewGroup {

    private static final String TAG = "CropImageView";

    /**
     * 裁剪控制视图
     */
    private CropHighLightView cropView;

    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 矩阵
     */
    private Matrix matrix;

    /**
     * 图片实际显示部分矩形
     */
    private RectF imageRect;

    /**
     * 裁剪矩形
     */
    private RectF cropRect;

    /**
     * 图片
     */
    private Bitmap bitmap;

    private Context context;

    /**
     * 裁剪标记位
     */
    private boolean isCropping = false;

    /**
     * 缩放完成标记位
     */
    private boolean scaleApplied = false;

    private float scale = 1f;

    public CropImageView(Context context) {
        super(context);
        initViews(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // A ViewGroup skips onDraw unless told otherwise, and the bitmap is drawn there.
        setWillNotDraw(false);
        matrix = new Matrix();
        paint = new Paint();
        cropView = new CropHighLightView(this.context);
        addView(cropView, MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
    }

    /**
     * Setting the same instance again does nothing. A non-null bitmap is required unless none is
     * set yet.
     */
    public void setImageBitmap(Bitmap bitmap) {
        if (this.bitmap == bitmap) {
            return;
        }
        this.bitmap = bitmap;
        imageRect = new RectF(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        cropView.setCropSize(this.bitmap.getWidth(), this.bitmap.getHeight());
        // A new picture is fitted again on the next layout.
        scaleApplied = false;
        requestLayout();
        invalidate();
        cropView.invalidate();
    }

    public boolean isCropping() {
        return isCropping;
    }

    /**
     * Before the first fit cropRect is null, so the whole bitmap is returned. Example: after a fit
     * with scale 0.5 and imageRect top 250, a crop rect (100, 300, 300, 500) becomes left 200, top
     * 100, width 400, height 400 in bitmap pixels. Width and height are raised to at least 1.
     */
    public Bitmap getCropImage() {
        if (cropRect == null) {
            return bitmap;
        }
        isCropping = true;

        int left = (int) ((cropRect.left - imageRect.left) / scale);
        int top = (int) ((cropRect.top - imageRect.top) / scale);
        int width = (int) (cropRect.width() / scale);
        int height = (int) (cropRect.height() / scale);

        if (width <= 0) {
            width = 1;
        }

        if (height <= 0) {
            height = 1;
        }

        Bitmap bitmap = Bitmap.createBitmap(this.bitmap, left, top, width, height);
        isCropping = false;
        return bitmap;
    }

    /**
     * onDraw checks isRecycled, so drawing stops after this.
     */
    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
        }
        matrix.reset();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The overlay gets the same measure specs as this view, so it covers the whole area.
        cropView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        fitImageToView();
        cropView.layout(0, 0, cropView.getMeasuredWidth(), cropView.getMeasuredHeight());
    }

    /**
     * Scale is the smaller of the two view-to-image ratios, and the image is centred along the
     * other axis. Example: a 2000×1000 bitmap in a 1000×1000 view gives ratios 0.5 and 1, so scale
     * 0.5, deltaX 0 and deltaY 250; imageRect becomes (0, 250, 1000, 750).
     */
    private void fitImageToView() {
        // Fitting runs once per picture. Mapping imageRect again on a later layout would apply the
        // scale twice.
        if (bitmap == null || scaleApplied) {
            return;
        }

        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        int viewWidth = getWidth();
        int viewHeight = getHeight();

        float widthRatio = viewWidth * 1.f / imageWidth;
        float heightRatio = viewHeight * 1.f / imageHeight;

        scale = Math.min(widthRatio, heightRatio);

        float deltaX = Math.max((viewWidth - imageWidth * scale) / 2, 0);
        float deltaY = Math.max((viewHeight - imageHeight * scale) / 2, 0);

        Logger.d(TAG, "viewWidth = ", viewWidth, ",viewHeight = ", viewHeight, ",imageWidth = ", imageWidth, ",imageHeight = ", imageHeight);

        matrix.reset();
        matrix.postScale(scale, scale);
        matrix.postTranslate(deltaX, deltaY);

        // Maps imageRect in place from bitmap pixels to view coordinates. cropRect is mapped the
        // same way below, so it is treated as bitmap pixels before mapping.
        matrix.mapRect(imageRect);

        scaleApplied = true;

        if (cropView != null) {
            cropRect = cropView.getCropRect();
            if (cropRect != null) {
                matrix.mapRect(cropRect);
                cropView.setImageRect(imageRect);
            }
        }

        Logger.d(TAG, "scale = ", scale, ",deltaX = ", deltaX, ",deltaY = ", deltaY, "imageRect = ", cropRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled() || matrix == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, paint);
        Logger.v(TAG, "onDraw");
    }
}
