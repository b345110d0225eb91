package com.iqiyi.selmeno;

/**
 * A parsed property value that creates the animation playing it.
 */
public interface AnimatableValue<K, A> {

    Animatable2<K, A> createAnimation();

    /**
     * Turns one JSON value into a keyframe value, multiplied by the given scale.
     */
    interface Callback2<V> {
        V parseValue(Object json, float scale);
    }
}
