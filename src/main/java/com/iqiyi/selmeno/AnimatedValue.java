/*
 * Float keyframe animation: the value comes from linear interpolation between the current
 * keyframe's start and end values.
 */
package com.iqiyi.selmeno;

import com.airbnb.lottie.utils.MiscUtils;

import java.util.List;

/**
 * Float animation: linear between the keyframe's start and end value.
 */
public class AnimatedValue extends Animatable2<Float, Float> {

    AnimatedValue(List<Keyframe<Float>> keyframes) {
        super(keyframes);
    }

    @Override
    Float getValue(Keyframe<Float> keyframe, float keyframeProgress) {
        // A keyframe without both values cannot be interpolated, so it throws rather than
        // returning null.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        // For example, start 0, end 10 and progress 0.25 give 2.5.
        return MiscUtils.lerp(keyframe.startValue, keyframe.endValue, keyframeProgress);
    }
}
