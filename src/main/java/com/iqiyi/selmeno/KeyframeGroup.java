/*
 * Builds, once at construction, a path animation and an integer animation for each keyframe, and
 * keeps them alongside the keyframes.
 */
package com.iqiyi.selmeno;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds keyframes together with the path and integer animations created from them.
 */
public class KeyframeGroup {

    private final List<ShapeKeyframe> keyframes;
    private final List<AnimatedValue<ShapePathData, Path>> pathKeyframes;
    private final List<AnimatedValue<Integer, Integer>> intKeyframes;

    public KeyframeGroup(List<ShapeKeyframe> keyframes) {
        // The caller's list is stored by reference, so later changes to it are not reflected in
        // the two derived lists.
        this.keyframes = keyframes;
        pathKeyframes = new ArrayList<>(keyframes.size());
        intKeyframes = new ArrayList<>(keyframes.size());
        // Index i in each derived list corresponds to keyframe i, so the three lists stay aligned.
        for (int i = 0; i < keyframes.size(); i++) {
            pathKeyframes.add(keyframes.get(i).getPathValue().createAnimation());
            intKeyframes.add(keyframes.get(i).getIntValue().createAnimation());
        }
    }

    public List<ShapeKeyframe> getKeyframes() {
        return keyframes;
    }

    public List<AnimatedValue<ShapePathData, Path>> getPathKeyframes() {
        return pathKeyframes;
    }

    public List<AnimatedValue<Integer, Integer>> getIntKeyframes() {
        return intKeyframes;
    }
}
