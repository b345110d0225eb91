/*
 * Scales a TextureView's content so the video keeps its aspect ratio. When the player reports a
 * prepared or changed video size, it computes a matrix from the video and view sizes and applies
 * it to the view held in textureRef. setView must run first, with a TextureView.
 */
package com.iqiyi.selmeno;

import android.graphics.Matrix;
import android.view.TextureView;
import android.view.View;

import java.lang.ref.WeakReference;

public class TextureScaleListener extends DefaultPlayerListener {
    protected WeakReference<TextureView> textureRef;
    /**
     * Reused for every transform and reset before each one.
     */
    protected Matrix matrix = new Matrix();

    public TextureScaleListener(Player control) {
        super(control);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        this.textureRef = new WeakReference<>((TextureView) view);

    }

    int videoWidth = 0;
    int videoHeight = 0;

    @Override
    public void onPrepared(Player player, int w, int h) {
        if (w == 0 || h == 0) {
            videoWidth = 0;
            videoHeight = 0;
            return;
        }
        videoWidth = w;
        videoHeight = h;
        applyTransform(w, h, textureRef.get().getMeasuredWidth(), textureRef.get().getMeasuredHeight());
    }

    protected void applyTransform(float w, float h, float vW, float vH) {
        if (w == 0 || h == 0 || vW == 0 || vH == 0) {
            matrix.reset();
            textureRef.get().setTransform(matrix);
            return;
        }

        matrix.reset();

        // Every branch applies y scale r / rw about the view centre, with x left at 1. Example: a
        // 1080x1920 view (r 0.5625) and a 1920x1080 video (rw 1.778) give 0.316, so the height
        // shrinks to about 608 and the shown ratio returns to 1.778.
        float r = vW / vH;
        float rw = w / h;
        if (w <= h) {
            if ((1 / r) * rw < 1) {
                matrix.setScale(1, (1 / rw) * r, vW / 2, vH / 2);
            } else {
                matrix.setScale(1, (1 / rw) * r, vW / 2, vH / 2);
            }
        } else {

            matrix.setScale(1, (1 / rw) * r, vW / 2, vH / 2);
        }

        textureRef.get().setTransform(matrix);
    }

    @Override
    public void onSizeChanged(int width, int height, int videoWidth, int videoHeight) {
        if (videoWidth <= 0 || videoHeight <= 0) return;
        // Skipped when the size matches the cache and the view already equals the video size.
        if (videoWidth == this.videoWidth && videoHeight == this.videoHeight && width == videoWidth && height == videoHeight)
            return;

        if (videoWidth != 0 && videoHeight != 0) {
            this.videoWidth = videoWidth;
            this.videoHeight = videoHeight;
        }
        applyTransform(videoWidth, videoHeight, textureRef.get().getMeasuredWidth(), textureRef.get().getMeasuredHeight());
    }

}
