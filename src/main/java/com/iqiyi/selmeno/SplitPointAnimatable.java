/*
 * Holds separate keyframes for x and y and, on request, builds one point animation from a fresh
 * animation of each.
 */
package com.iqiyi.selmeno;

import android.graphics.PointF;

/**
 * A point whose x and y are animated separately.
 */
public class SplitPointAnimatable implements AnimatableValue<PointF, PointF> {
    private final FloatKeyframe x;
    private final FloatKeyframe y;

    public SplitPointAnimatable(FloatKeyframe x, FloatKeyframe y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public Animatable2<PointF, PointF> createAnimation() {
        // Each call creates new animations.
        return new SplitDimensionPathAnimation(x.createAnimation(), y.createAnimation());
    }
}
