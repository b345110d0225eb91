/*
 * Centered TextView that paints a rectangle or pill-shaped frame, stroked, filled or both, under
 * its text. The frame type, fill color, stroke color and line width come from attributes in the
 * constructor or from setters. onMeasure pads the text from the measured height for the RECT,
 * ROUND and ROUND_LEFT types and clears the cached path. onDraw then rebuilds the path from the
 * canvas clip bounds, draws the frame, lets TextView draw the text on top and finally calls an
 * optional post-draw listener. The _PADDING types keep whatever padding the caller set.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * 提供外部边框的封装
 */
public class OuterFrameTextView extends TextView {

    /**
     * Means use the text color for the stroke and no fill for the background. As an ARGB int, -1
     * is also opaque white, so white passed to these setters reads as NO_COLOR.
     */
    public static final int NO_COLOR = -1;

    //画笔
    private Paint fillPaint;
    private Paint strokePaint;
    /**
     * Built once per measure pass for the round types: frameRect bounds the left arc and innerRect
     * the right one, and a null innerRect gives ROUND_LEFT its straight right edge.
     */
    private Path framePath;
    private RectF frameRect;
    private RectF innerRect;

    //裁剪区域
    private Rect clipRect = new Rect();

    /**
     * Each new view sets it to 0.75dp, and the setters change it for this view only.
     */
    private int lineWidth = 0;

    /**
     * 边框形状
     */
    private FrameType frameType = FrameType.NON;

    private int frameColor = NO_COLOR;
    /**
     * 有填充色时是否仍绘制边框
     */
    private boolean needOutFrame;

    /**
     * paddingLeftCache mirrors the last left padding passed to setPadding. onMeasure redoes its
     * padding when the two differ or before its first pass, and a frame-type change forces a redo
     * by setting the cache to -1.
     */
    private int paddingLeftCache = -1;
    private boolean paddingApplied;

    public interface PostDrawListener {
        void onPostDraw(Canvas canvas);
    }

    /**
     * Held weakly: the caller must keep its own reference, or the listener may be collected and no
     * longer called.
     */
    private WeakReference<PostDrawListener> postDrawRef;

    public enum FrameType {
        NON, RECT, ROUND, ROUND_PADDING, RECT_PADDING, ROUND_LEFT,
    }

    public OuterFrameTextView(Context context) {
        this(context, null);
    }

    public OuterFrameTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OuterFrameTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();

        // initPaint runs first because the line-width attribute defaults to the lineWidth it sets.
        // The type is applied before the fill color because the fill setter ignores calls while
        // the type is NON.
        final TypedArray a =
                context.obtainStyledAttributes(attrs, org.velreren.widget.R.styleable.OuterFrameTextView, defStyle, 0);
        if (a != null) {
            try {
                int frameTypeValue = a.getInt(
                        org.velreren.widget.R.styleable.OuterFrameTextView_outer_frame, 0);
                // A missing background color gives -1, which is NO_COLOR, so there is no fill.
                int frameBgColor = a.getColor(
                        org.velreren.widget.R.styleable.OuterFrameTextView_out_frame_bg, -1);
                int frameLineColor = a.getColor(
                        org.velreren.widget.R.styleable.OuterFrameTextView_out_frame_color,
                        -1);
                float frameLineWidth = a.getDimension(org.velreren.widget.R.styleable.OuterFrameTextView_out_frame_line_width, lineWidth);

                FrameType frameType = FrameType.NON;
                // Attribute values 0 to 5 map in declaration order; any other value leaves the
                // type as NON.
                switch (frameTypeValue) {
                    case 0:
                        frameType = FrameType.NON;
                        break;
                    case 1:
                        frameType = FrameType.RECT;
                        break;
                    case 2:
                        frameType = FrameType.ROUND;
                        break;
                    case 3:
                        frameType = FrameType.ROUND_PADDING;
                        break;
                    case 4:
                        frameType = FrameType.RECT_PADDING;
                        break;
                    case 5:
                        frameType = FrameType.ROUND_LEFT;
                        break;
                }
                setOuterFrameTypenIternal(frameType);
                setOuterFrameBgColorIternal(frameBgColor);
                setOuterFrameColorIternal(frameLineColor);
                setLineWidthIternal(frameLineWidth);
            } finally {
                a.recycle();
            }
        }

    }

    private void initPaint() {
        lineWidth = ViewUtils2.dpToPx(getContext(), 0.75f);
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(lineWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        needOutFrame = false;

        setGravity(Gravity.CENTER);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        paddingLeftCache = left;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Emptying the path and rectangles makes onDraw rebuild the round shape for the new size.
        if (framePath != null) {
            framePath.reset();
        }
        if (frameRect != null) {
            frameRect.setEmpty();
        }
        if (innerRect != null) {
            innerRect.setEmpty();
        }

        if (frameType != FrameType.NON) {
            // A view measured taller than the screen still gets its frame drawn, but the padding
            // step is skipped.
            if (getMeasuredHeight() > getResources().getDisplayMetrics().heightPixels) {
                return;
            }
            setGravity(Gravity.CENTER);
            switch (frameType) {
                case ROUND:
                case ROUND_LEFT:
                case RECT:
                    // Padding comes from the measured height h and lineWidth w: left h/2, top
                    // 2w+1, right h/2 (h/4 for ROUND_LEFT), bottom 3w. With h 40 and w 2 that is
                    // 20, 5, 20, 6, or a right padding of 10 for ROUND_LEFT.
                    if (paddingLeftCache != getPaddingLeft() || !paddingApplied) {
                        paddingLeftCache = getMeasuredHeight() / 2;
                        paddingApplied = true;//先置true再重新调用super.onMeasure
                        setPadding(getMeasuredHeight() / 2, lineWidth * 2 + 1,
                                   frameType == FrameType.ROUND_LEFT ?paddingLeftCache/2 : getMeasuredHeight() / 2, lineWidth * 3);
                        // Measures again so the text fits inside the padding just set.
                        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // Without a frame, any nonzero left padding resets all four paddings to 0.
            if (getPaddingLeft() != 0) {
                setPadding(0, 0, 0, 0);
            }
        }
    }

    @Deprecated
    public void setLINE_WIDTH(float dp) {
        // Unlike setlineWidth, this requests no layout, so the padding keeps the old width until
        // the next measure.
        lineWidth = ViewUtils2.dpToPx(getContext(), dp);
    }

    public void setlineWidth(float dp) {
        setLineWidthIternal(ViewUtils2.dpToPx(getContext(), dp));
        requestLayout();
    }

    /**
     * Takes pixels and truncates them to int; the value feeds the clip inset and the top and
     * bottom padding.
     */
    public void setLineWidthIternal(float px) {
        lineWidth = (int) px;
    }

    /**
     * Takes effect at the next draw. It forces the stroke on over a fill, as the selected state
     * does.
     */
    public void setNeedOutFrame(boolean value) {
        needOutFrame = value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (frameType != FrameType.NON) {
            canvas.getClipBounds(clipRect);
            // The stroke is drawn whenever there is no fill, or when needOutFrame or the selected
            // state asks for it; in those cases the clip is inset by lineWidth on each side.
            if (fillPaint == null || needOutFrame || isSelected()) {
                //内缩lineWidth是因为画笔宽度的关系
                clipRect.top = clipRect.top + lineWidth;
                clipRect.left = clipRect.left + lineWidth;
                clipRect.right = clipRect.right - lineWidth;
                clipRect.bottom = clipRect.bottom - lineWidth;
            }
            if (frameColor == NO_COLOR) {
                strokePaint.setColor(getCurrentTextColor());
            } else {
                strokePaint.setColor(frameColor);
            }

            switch (frameType) {
                case RECT:
                case RECT_PADDING:
                    if (fillPaint != null) {
                        canvas.drawRect(clipRect, fillPaint);
                        if (needOutFrame || isSelected()) {
                            canvas.drawRect(clipRect, strokePaint);
                        }
                    } else {
                        canvas.drawRect(clipRect, strokePaint);
                    }
                    break;
                case ROUND:
                case ROUND_LEFT:
                case ROUND_PADDING:

                    // Rebuilt only after onMeasure has emptied it. For a 100 by 40 clip at 0,0,
                    // the left arc sits in 0..40 and sweeps from 90 to 270 degrees, a line runs
                    // along the top from x 20 to 80, the right arc sits in 60..100 and sweeps from
                    // 270 round to 90, and the bottom line closes back to x 20.
                    if (framePath != null && framePath.isEmpty()) {
                        framePath.moveTo(clipRect.left + clipRect.height() / 2f, clipRect.bottom);
                        frameRect.left = clipRect.left;
                        frameRect.top = clipRect.top;
                        frameRect.right = clipRect.left + clipRect.height();
                        frameRect.bottom = clipRect.bottom;
                        framePath.arcTo(frameRect, 90, 180);
                        if(innerRect != null) {
                            framePath.lineTo(clipRect.right - clipRect.height() / 2f, clipRect.top);
                            innerRect.left = clipRect.right - clipRect.height();
                            innerRect.top = clipRect.top;
                            innerRect.right = clipRect.right;
                            innerRect.bottom = clipRect.bottom;
                            framePath.arcTo(innerRect, 270, 180);
                        } else {
                            // ROUND_LEFT ends with square corners on the right.
                            framePath.lineTo(clipRect.right, clipRect.top);
                            framePath.lineTo(clipRect.right , clipRect.bottom);
                        }

                        framePath.lineTo(clipRect.left + clipRect.height() / 2f, clipRect.bottom);
                        framePath.close();
                        strokePaint.setAntiAlias(true);
                    }
                    if (frameColor == NO_COLOR) {
                        strokePaint.setColor(getCurrentTextColor());
                    } else {
                        strokePaint.setColor(frameColor);
                    }

                    // Fill is drawn first, then the optional stroke over it, so the edge line
                    // stays visible.
                    if (fillPaint != null) {

                        canvas.drawPath(framePath, fillPaint);
                        if (needOutFrame || isSelected()) {
                            canvas.drawPath(framePath, strokePaint);
                        }
                    } else {
                        canvas.drawPath(framePath, strokePaint);
                    }
                    break;
                default:
                    break;
            }
        }

        // Text is drawn after the frame so it sits on top, and the listener draws last.
        super.onDraw(canvas);
        if (postDrawRef != null) {
            PostDrawListener listener = postDrawRef.get();
            if (listener != null) {
                listener.onPostDraw(canvas);
            }
        }
    }


    public void setPostDrawListener(PostDrawListener listener) {
        postDrawRef = new WeakReference<>(listener);
    }

    /**
     * 设置外部填充的形状
     *
     * @param frametype see FrameType
     */
    public void setOuterFrameType(FrameType frametype) {
        // requestLayout makes onMeasure redo the padding and the path for the new type.
        if (frameType != frametype) {
            setOuterFrameTypenIternal(frametype);
            requestLayout();
        }
    }

    private void setOuterFrameTypenIternal(FrameType frametype) {
        if (frameType != frametype) {
            frameType = frametype;
            paddingLeftCache = -1;
            // Round types need path storage, and ROUND_LEFT nulls innerRect to get a straight
            // right side. Rectangle types return early because they draw straight from clipRect.
            switch (frametype) {
                case ROUND_LEFT:
                    innerRect = null;
                    break;
                case ROUND_PADDING:
                case ROUND:
                    innerRect = new RectF();
                    break;
                default:
                    return;
            }
            framePath = new Path();
            frameRect = new RectF();
        }
    }

    /**
     * Ignored while the type is NON, so set the type first. NO_COLOR removes the fill, and only a
     * real color also calls invalidate.
     */
    public void setOuterFrameBgColor(int color) {
        if (frameType == FrameType.NON) {
            return;
        }
        if (color != NO_COLOR) {
            setOuterFrameBgColorIternal(color);
            invalidate();
        } else {
            fillPaint = null;
        }
    }

    private void setOuterFrameBgColorIternal(int color) {
        if (frameType == FrameType.NON) {
            return;
        }
        if (color != NO_COLOR) {
            // A new Paint is made on each call; a non-null fillPaint is what onDraw reads as
            // having a fill.
            fillPaint = new Paint();
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(color);
            fillPaint.setStyle(Paint.Style.FILL);
        } else {
            fillPaint = null;
        }
    }

    @Deprecated
    public void settOuterFrameBgColor(int color) {
        setOuterFrameBgColor(color);
    }

    /**
     * 设置边框颜色
     */
    public void setOuterFrameColor(int color) {
        // NO_COLOR makes the stroke follow getCurrentTextColor at each draw.
        setOuterFrameColorIternal(color);
        invalidate();
    }

    private void setOuterFrameColorIternal(int color) {
        frameColor = color;
    }

}
