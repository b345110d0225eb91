/*
 * Computes a scale matrix that stretches the video along one axis, about the point at half the
 * video width and height, to offset the difference between the view and video aspect ratios. Which
 * axis is scaled depends on the view's orientation and on which ratio is larger.
 */
package com.iqiyi.selmeno;

import android.graphics.Matrix;

public class AspectFitMatrixCalculator implements MatrixTransformer {
    @Override
    public Matrix transform(float playerViewWidth, float playerViewHeight, float videoWidth, float videoHeight, Matrix out) {
        // Scales around the center so the content keeps its aspect ratio.
        if (out == null) {
            out = new Matrix();
        }
        final float xscale = playerViewWidth / playerViewHeight;
        final float yscale = videoWidth / videoHeight;
        // For a portrait view of 1080x1920 (ratio 0.5625) and a video of 1920x1080 (ratio 1.778),
        // the yscale > xscale branch sets y to (1/0.5625)*1.778 ≈ 3.16 and leaves x at 1.
        if (playerViewHeight >= playerViewWidth) {
            if (yscale > xscale) {
                out.setScale(1f, (1f / xscale) * yscale, videoWidth / 2f, videoHeight / 2f);
            } else if (yscale < xscale) {
                out.setScale((1f / yscale) * xscale, 1f, videoWidth / 2f, videoHeight / 2f);
            }
        } else {
            if (yscale > xscale) {
                out.setScale((1f / yscale) * xscale, 1f, videoWidth / 2f, videoHeight / 2f);
            } else if (yscale < xscale) {
                out.setScale(1f, (1f / xscale) * yscale, videoWidth / 2f, videoHeight / 2f);
            }
        }
        // When the two ratios are equal, neither setScale runs, so a passed-in matrix keeps
        // whatever values it already held.
        return out;
    }
}
