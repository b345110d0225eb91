/*
 * Supplies Lottie DocumentData keyframe values without interpolation: each keyframe's start value
 * is returned whatever the progress.
 */
package com.iqiyi.selmeno;

import com.airbnb.lottie.model.DocumentData;
import java.util.List;

public class ValueKeyframeAdapter extends Animatable2 {
    public ValueKeyframeAdapter(List list) {
        super(list);
    }

    DocumentData extractValue(Keyframe<DocumentData> keyframe, float keyframeProgress) {
        return keyframe.startValue;
    }

    @Override
    Object getValue(Keyframe keyframe, float keyframeProgress) {
        return extractValue(keyframe, keyframeProgress);
    }
}
