package com.iqiyi.selmeno;

import android.graphics.Path;

import com.airbnb.lottie.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Trims the paths of the shapes that take it to the animated start, end and offset, and tells
 * them when these change.
 */
public class PathTrimmer implements PushTask, Animatable2.AnimationListener {
    private final String name;
    private final TrimSpec.Mode mode;
    private final Animatable2<Float, Float> start;
    private final Animatable2<Float, Float> end;
    private final Animatable2<Float, Float> offset;
    private final List<Animatable2.AnimationListener> listeners = new ArrayList<>();

    public PathTrimmer(AnimationHost animationHost, TrimSpec trimSpec) {
        name = trimSpec.getName();
        mode = trimSpec.getMode();
        start = trimSpec.getStart().createAnimation();
        end = trimSpec.getEnd().createAnimation();
        offset = trimSpec.getOffset().createAnimation();
        animationHost.addAnimation(start);
        animationHost.addAnimation(end);
        animationHost.addAnimation(offset);
        start.addUpdateListener(this);
        end.addUpdateListener(this);
        offset.addUpdateListener(this);
    }

    @Override
    public void onValueChanged() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onValueChanged();
        }
    }

    public void addListener(Animatable2.AnimationListener listener) {
        listeners.add(listener);
    }

    public TrimSpec.Mode getMode() {
        return mode;
    }

    /**
     * Keeps the part of the path from start% to end% of its length, turned by the offset.
     */
    public void applyTrimPath(Path path) {
        Utils.applyTrimPathIfNeeded(path, start.getValue() / 100f, end.getValue() / 100f, offset.getValue() / 360f);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void resolveDependencies(List<PushTask> completedTasks, List<PushTask> pendingTasks) {
    }
}
