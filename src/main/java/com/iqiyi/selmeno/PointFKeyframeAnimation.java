/*
 * Animates a PointF by linear interpolation between a keyframe's start and end values.
 */
package com.iqiyi.selmeno;

import android.graphics.PointF;

import java.util.List;

public class PointFKeyframeAnimation extends Animatable2 {
    private final PointF tempPoint = new PointF();

    @Override public Object getValue(Keyframe keyframe, float keyframeProgress) {
        return interpolate(keyframe, keyframeProgress);
    }

    public PointFKeyframeAnimation(List keyframes) {
        super(keyframes);
    }

    /**
     * Throws when either value is null. The same PointF is returned and overwritten on every call,
     * so callers must copy it to keep it. Example: (0, 0) to (10, 20) at 0.25 gives (2.5, 5).
     */
    public PointF interpolate(Keyframe<PointF> keyFrame, float progress) {
        if (keyFrame.startValue == null || keyFrame.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        PointF startValue = keyFrame.startValue;
        PointF endValue = keyFrame.endValue;
        float x = startValue.x + (endValue.x - startValue.x) * progress;
        float y = startValue.y + progress * (endValue.y - startValue.y);
        tempPoint.set(x, y);
        return tempPoint;
    }
}
