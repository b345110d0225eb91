package com.iqiyi.selmeno;

import java.util.ArrayList;
import java.util.List;

/**
 * Owns the animations of a content tree and moves them all to the same progress.
 */
public class AnimationHost {
    private final List<Animatable2<?, ?>> animations = new ArrayList<>();

    public void addAnimation(Animatable2<?, ?> animation) {
        animations.add(animation);
    }

    public void setProgress(float progress) {
        for (int i = 0; i < animations.size(); i++) {
            animations.get(i).setProgress(progress);
        }
    }
}
