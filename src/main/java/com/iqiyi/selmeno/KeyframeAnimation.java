/*
 * Gives the point for a keyframe at a given progress: with a path, the point at that fraction of
 * the path's length; without one, the keyframe's start value. One PathMeasure, one array and one
 * PointF are reused across calls, so each returned point is overwritten by the next call.
 */
package com.iqiyi.selmeno;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

/**
 * Point animation that moves along each keyframe's curve, or jumps to the start value of a
 * keyframe that has none.
 */
public class KeyframeAnimation extends Animatable2<PointF, PointF> {
    private final PointF point = new PointF();
    private final float[] pos = new float[2];
    private final PathMeasure pathMeasure = new PathMeasure();
    private PathKeyframe measuredKeyframe;

    KeyframeAnimation(List<? extends Keyframe<PointF>> keyframes) {
        super(keyframes);
    }

    @Override
    PointF getValue(Keyframe<PointF> keyframe, float keyframeProgress) {
        // Every keyframe given to this animation must be a PathKeyframe, or this cast throws
        // ClassCastException.
        PathKeyframe pathKeyframe = (PathKeyframe) keyframe;
        Path path = pathKeyframe.getPath();
        if (path == null) {
            return keyframe.startValue;
        }
        // The path is measured again only when the keyframe changes; frames within one keyframe
        // reuse the measurement.
        if (measuredKeyframe != pathKeyframe) {
            pathMeasure.setPath(path, false);
            measuredKeyframe = pathKeyframe;
        }
        // Example: progress 0.25 on a path 200 px long samples the point 50 px along it; no
        // tangent is needed, so null is passed for it.
        pathMeasure.getPosTan(keyframeProgress * pathMeasure.getLength(), pos, null);
        point.set(pos[0], pos[1]);
        return point;
    }
}
