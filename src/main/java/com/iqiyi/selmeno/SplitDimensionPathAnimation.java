/*
 * Drives two float animations with one progress value and exposes their current values together as
 * one PointF. The base class gets an empty keyframe list, since values come from the two child
 * animations rather than from keyframes of its own.
 */
package com.iqiyi.selmeno;

import android.graphics.PointF;

import java.util.Collections;

/**
 * Combines two separate float animations (x and y) into a single {@link PointF} animation.
 */
public class SplitDimensionPathAnimation extends Animatable2<PointF, PointF> {
    private final Animatable2<Float, Float> xAnimation;
    private final Animatable2<Float, Float> yAnimation;
    /**
     * Reused for every update and returned directly, so callers see later changes and must copy it
     * to keep a value.
     */
    private final PointF point = new PointF();

    public SplitDimensionPathAnimation(Animatable2<Float, Float> xAnimation, Animatable2<Float, Float> yAnimation) {
        super(Collections.<Keyframe<PointF>>emptyList());
        this.xAnimation = xAnimation;
        this.yAnimation = yAnimation;
    }

    @Override
    PointF getValue(Keyframe<PointF> keyframe, float keyframeProgress) {
        return getPointValue(keyframe, keyframeProgress);
    }

    @Override
    public PointF getValue() {
        return getPoint();
    }

    @Override
    public void setProgress(float progress) {
        xAnimation.setProgress(progress);
        yAnimation.setProgress(progress);
        // The point is filled before listeners are notified, so onValueChanged handlers read the
        // new position.
        point.set(xAnimation.getValue(), yAnimation.getValue());
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    public PointF getPoint() {
        return getPointValue(null, 0);
    }

    PointF getPointValue(Keyframe<PointF> keyframe, float keyframeProgress) {
        // Ignores both arguments and returns the shared point.
        return point;
    }
}
