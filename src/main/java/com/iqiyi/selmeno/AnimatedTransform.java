/*
 * Turns each part of a TransformModel (anchor, position, scale, rotation, opacity and the optional
 * skew pair) into its own animation and combines their current values into one 2D Matrix. A caller
 * registers the animations with a host, adds listeners, and moves them all together with
 * setProgress. After that, getMatrix or getMatrixForProgress reads the values. Both methods reset
 * and return the same Matrix instance, so each call overwrites the result of the previous one. The
 * skew animations are only carried along and exposed; neither matrix method reads them.
 */
package com.iqiyi.selmeno;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.support.annotation.Nullable;

public class AnimatedTransform {
    private final Matrix matrix = new Matrix();
    private final Animatable2<PointF, PointF> anchorPoint;
    private final Animatable2<?, PointF> position;
    private final Animatable2<Scale, Scale> scale;
    private final Animatable2<Float, Float> rotation;
    private final Animatable2<Integer, Integer> opacity;
    @Nullable
    private final Animatable2<?, Float> skew;
    @Nullable
    private final Animatable2<?, Float> skewAngle;

    public AnimatedTransform(TransformModel transform) {
        anchorPoint = transform.getAnchorPoint()
                .createAnimation();

        position = transform.getPosition()
                .createAnimation();

        scale = transform.getScale()
                .createAnimation();

        rotation = transform.getRotation()
                .createAnimation();

        opacity = transform.getOpacity()
                .createAnimation();

        if (transform.getSkew() != null) {
            skew = transform.getSkew().createAnimation();
        } else {
            skew = null;
        }

        if (transform.getSkewAngle() != null) {
            skewAngle = transform.getSkewAngle().createAnimation();
        } else {
            skewAngle = null;
        }
    }

    /**
     * Adds the five required animations, plus skew and skewAngle only when they exist.
     */
    public void addAnimationsTo(AnimationHost animationHost) {
        animationHost.addAnimation(anchorPoint);
        animationHost.addAnimation(position);
        animationHost.addAnimation(scale);
        animationHost.addAnimation(rotation);
        animationHost.addAnimation(opacity);
        if (skew != null) {
            animationHost.addAnimation(skew);
        }
        if (skewAngle != null) {
            animationHost.addAnimation(skewAngle);
        }
    }

    public void addUpdateListener(Animatable2.AnimationListener listener) {
        anchorPoint.addUpdateListener(listener);
        position.addUpdateListener(listener);
        scale.addUpdateListener(listener);
        rotation.addUpdateListener(listener);
        opacity.addUpdateListener(listener);
        if (skew != null) {
            skew.addUpdateListener(listener);
        }
        if (skewAngle != null) {
            skewAngle.addUpdateListener(listener);
        }
    }

    /**
     * Gives every animation the same progress, so the values read later all belong to one moment.
     */
    public void setProgress(float progress) {
        anchorPoint.setProgress(progress);
        position.setProgress(progress);
        scale.setProgress(progress);
        rotation.setProgress(progress);
        opacity.setProgress(progress);
        if (skew != null) {
            skew.setProgress(progress);
        }
        if (skewAngle != null) {
            skewAngle.setProgress(progress);
        }
    }

    public Animatable2<?, Integer> getOpacity() {
        return opacity;
    }

    @Nullable
    public Animatable2<?, Float> getSkew() {
        return skew;
    }

    @Nullable
    public Animatable2<?, Float> getSkewAngle() {
        return skewAngle;
    }

    /**
     * Each pre-call applies before the steps already in the matrix, so a point is moved by minus
     * the anchor, then scaled, rotated, and finally moved by position. For example, with anchor
     * (10,0), scale 2, no rotation and position (100,0), the point (10,0) goes to (0,0), stays at
     * (0,0) after scaling, and ends at (100,0). The anchor therefore always lands on the position.
     * Steps that would do nothing (zero offsets, zero angle, scale 1) are skipped.
     */
    public Matrix getMatrix() {
        matrix.reset();

        PointF position = this.position.getValue();
        if (position.x != 0 || position.y != 0) {
            matrix.preTranslate(position.x, position.y);
        }

        float rotation = this.rotation.getValue();
        if (rotation != 0) {
            matrix.preRotate(rotation);
        }

        Scale scale = this.scale.getValue();
        if (scale.getScaleX() != 1 || scale.getScaleY() != 1) {
            matrix.preScale(scale.getScaleX(), scale.getScaleY());
        }

        PointF anchorPoint = this.anchorPoint.getValue();
        if (anchorPoint.x != 0 || anchorPoint.y != 0) {
            matrix.preTranslate(-anchorPoint.x, -anchorPoint.y);
        }

        return matrix;
    }

    // Interpolates the transform from identity towards the current values by the given fraction.
    public Matrix getMatrixForProgress(float progress) {
        PointF position = this.position.getValue();
        PointF anchorPoint = this.anchorPoint.getValue();
        Scale scale = this.scale.getValue();
        float rotation = this.rotation.getValue();

        matrix.reset();
        matrix.preTranslate(position.x * progress, position.y * progress);
        // Raising scale to the power progress makes the factor 1 at progress 0 and the full scale
        // at 1; a scale of 4 at progress 0.5 gives 2.
        matrix.preScale((float) Math.pow(scale.getScaleX(), progress), (float) Math.pow(scale.getScaleY(), progress));
        // Rotation is applied first to points, pivoting on the anchor, with its angle grown
        // linearly from zero.
        matrix.preRotate(rotation * progress, anchorPoint.x, anchorPoint.y);

        return matrix;
    }
}
