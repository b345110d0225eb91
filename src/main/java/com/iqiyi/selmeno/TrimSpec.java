/*
 * Holds a trim path's name, mode and three keyframed values, read from JSON by parse; toContent
 * hands the spec to a new PathTrimmer.
 */
package com.iqiyi.selmeno;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

import org.json.JSONObject;

/**
 * A trim path ("ty": "tm"): start "s" and end "e" in percent, offset "o" in degrees; mode "m" 1
 * trims all paths together, 2 each one.
 */
public class TrimSpec implements ContentModel {

    public enum Mode {
        Simultaneously, Individually
    }

    private final String name;
    private final Mode mode;
    private final FloatKeyframe start;
    private final FloatKeyframe end;
    private final FloatKeyframe offset;

    TrimSpec(String name, Mode mode, FloatKeyframe start, FloatKeyframe end, FloatKeyframe offset) {
        this.name = name;
        this.mode = mode;
        this.start = start;
        this.end = end;
        this.offset = offset;
    }

    public String getName() {
        return name;
    }

    public Mode getMode() {
        return mode;
    }

    public FloatKeyframe getStart() {
        return start;
    }

    public FloatKeyframe getEnd() {
        return end;
    }

    public FloatKeyframe getOffset() {
        return offset;
    }

    @Override
    public PushTask toContent(LottieDrawable drawable, AnimationHost animationHost) {
        // Each call builds a new PathTrimmer from the host and this spec.
        return new PathTrimmer(animationHost, this);
    }

    public static TrimSpec parse(JSONObject json, LottieComposition composition) {
        // Only an "m" of 2 selects Individually; 1, any other number or a missing key gives
        // Simultaneously. A missing "nm" gives optString's empty default.
        return new TrimSpec(json.optString("nm"), json.optInt("m", 1) == 2 ? Mode.Individually : Mode.Simultaneously,
                FloatKeyframe.Factory.parse(json.optJSONObject("s"), composition, false),
                FloatKeyframe.Factory.parse(json.optJSONObject("e"), composition, false),
                FloatKeyframe.Factory.parse(json.optJSONObject("o"), composition, false));
    }
}
