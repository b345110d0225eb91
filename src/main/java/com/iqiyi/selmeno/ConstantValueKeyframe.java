/*
 * An Animatable2 with no keyframes that always yields the value given at construction. Progress
 * changes are ignored, and listeners are never stored, so none is ever called.
 */
package com.iqiyi.selmeno;

import android.support.annotation.FloatRange;

import java.util.Collections;

public class ConstantValueKeyframe<K, A> extends Animatable2<K, A> {
    private final A value;

    public ConstantValueKeyframe(A value) {
        super(Collections.<Keyframe<K>>emptyList());
        this.value = value;
    }

    @Override
    public A getValue() {
        return value;
    }

    @Override
    public A getValue(Keyframe<K> keyframe, float keyframeProgress) {
        return value;
    }

    @Override
    public void setProgress(@FloatRange(from = 0, to = 1) float progress) {
    }

    @Override
    public void addUpdateListener(Animatable2.AnimationListener listener) {
    }
}
