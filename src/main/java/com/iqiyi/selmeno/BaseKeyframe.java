/*
 * Holds one property's parsed keyframe list together with its initial value. Subclasses turn these
 * into an animation through createAnimation.
 */
package com.iqiyi.selmeno;

import java.util.Collections;
import java.util.List;

/**
 * Parsed keyframes of one property and the value it starts with.
 */
public abstract class BaseKeyframe<K, A> implements AnimatableValue<K, A> {
    final List<Keyframe<K>> keyframes;
    final K startValue;

    /**
     * Used for a value that never changes: the list is empty, so hasKeyframes is false.
     */
    BaseKeyframe(K value) {
        this(Collections.<Keyframe<K>>emptyList(), value);
    }

    BaseKeyframe(List<Keyframe<K>> keyframes, K value) {
        this.keyframes = keyframes;
        this.startValue = value;
    }

    public boolean hasKeyframes() {
        return !keyframes.isEmpty();
    }

    /**
     * Returns the initial value even when keyframes exist.
     */
    public Object getValue() {
        return startValue;
    }
}
