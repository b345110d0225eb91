package com.iqiyi.selmeno;

import android.support.annotation.FloatRange;

import java.util.ArrayList;
import java.util.List;

/**
 * Animation over a list of keyframes: setProgress picks the keyframe that holds the progress and
 * getValue interpolates within it. K is the keyframe value type, A the animated value type.
 */
public abstract class Animatable2<K, A> {

    public interface AnimationListener {
        void onValueChanged();
    }

    final List<AnimationListener> listeners = new ArrayList<>();
    private final List<? extends Keyframe<K>> keyframes;
    private float progress = 0f;
    private Keyframe<K> cachedKeyframe;

    Animatable2(List<? extends Keyframe<K>> keyframes) {
        this.keyframes = keyframes;
    }

    public void addUpdateListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public void setProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        if (progress == this.progress) {
            return;
        }
        this.progress = progress;
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    public float getProgress() {
        return progress;
    }

    public A getValue() {
        Keyframe<K> keyframe = getCurrentKeyframe();
        return getValue(keyframe, getInterpolatedProgress(keyframe));
    }

    /**
     * The keyframe that holds the progress; before the first one it is the first, after the last
     * one the last.
     */
    private Keyframe<K> getCurrentKeyframe() {
        if (keyframes.isEmpty()) {
            throw new IllegalStateException("There are no keyframes");
        }
        if (cachedKeyframe != null && cachedKeyframe.containsProgress(progress)) {
            return cachedKeyframe;
        }
        Keyframe<K> keyframe = keyframes.get(keyframes.size() - 1);
        if (progress < keyframe.getStartProgress()) {
            for (int i = 0; i < keyframes.size(); i++) {
                keyframe = keyframes.get(i);
                if (i == 0 && progress < keyframe.getStartProgress() || keyframe.containsProgress(progress)) {
                    break;
                }
            }
        }
        cachedKeyframe = keyframe;
        return keyframe;
    }

    /**
     * Progress within the keyframe (0 to 1) after its interpolator; 0 for a static keyframe.
     */
    private float getInterpolatedProgress(Keyframe<K> keyframe) {
        if (keyframe.isHold()) {
            return 0f;
        }
        float span = keyframe.getEndProgress() - keyframe.getStartProgress();
        float linear = span == 0 ? 0f : (progress - keyframe.getStartProgress()) / span;
        linear = Math.max(0f, Math.min(1f, linear));
        return keyframe.interpolator.getInterpolation(linear);
    }

    abstract A getValue(Keyframe<K> keyframe, float keyframeProgress);
}
