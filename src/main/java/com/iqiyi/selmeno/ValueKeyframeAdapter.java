package com.iqiyi.selmeno;

import java.util.List;

public class ValueKeyframeAdapter extends BaseKeyframeAnimation {
    public ValueKeyframeAdapter(List list) {
        super(list);
    }

    /**
     * Always the keyframe's start value, regardless of progress, so values jump at keyframe
     * boundaries instead of interpolating.
     */
    KeyframeValue extractValue(Keyframe<KeyframeValue> keyframe, float keyframeProgress) {
        return keyframe.startValue;
    }

    @Override
    Object getValue(Keyframe keyframe, float keyframeProgress) {
        return extractValue(keyframe, keyframeProgress);
    }
}
