package com.iqiyi.selmeno;

import java.util.List;

public class IntegerKeyframeAnimation extends BaseKeyframeAnimation {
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
        return Integer.valueOf(MathUtils2.lerp(keyframe.startValue.intValue(), keyframe.endValue.intValue(), f));
    }
}
