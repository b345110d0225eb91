/*
 * Integer keyframe animation that linearly interpolates between a keyframe's start and end values.
 */
package com.iqiyi.selmeno;

import com.airbnb.lottie.utils.MiscUtils;
import java.util.List;

public class IntegerKeyframeAnimation extends Animatable2 {
    @Override
    Object getValue(Keyframe keyframe, float f) {
        return interpolateValue((Keyframe<Integer>) keyframe, f);
    }

    public IntegerKeyframeAnimation(List<Keyframe<Integer>> list) {
        super(list);
    }

    Integer interpolateValue(Keyframe<Integer> keyframe, float f) {
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        // Lottie's lerp computes start + (end - start) * f as an int; start 10, end 20 and f 0.5
        // give 15.
        return Integer.valueOf(MiscUtils.lerp(keyframe.startValue.intValue(), keyframe.endValue.intValue(), f));
    }
}
