/*
 * Holds one parsed solid fill from Lottie JSON and turns it into drawing content. parse reads the
 * colour keyframes "c", the opacity keyframes "o", the name and the fill rule, and toContent wraps
 * the model in a PathFillContent. Between keyframes the colour is blended as packed ARGB ints by
 * GammaEvaluator. A missing "c" or "o" leaves that value null.
 */
package com.iqiyi.selmeno;

import android.graphics.Color;
import android.graphics.Path;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.utils.GammaEvaluator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A solid fill ("ty": "fl"): colour [r, g, b, a] in 0..1, opacity 0..100, and fill rule ("r": 1
 * non-zero, 2 even-odd).
 */
public class FillData implements ContentModel {
    private final String name;
    @Nullable
    private final AnimatableValue<Integer, Integer> color;
    @Nullable
    private final AnimatableValue<Integer, Integer> opacity;
    private final Path.FillType fillType;

    FillData(String name, @Nullable AnimatableValue<Integer, Integer> color,
             @Nullable AnimatableValue<Integer, Integer> opacity, Path.FillType fillType) {
        this.name = name;
        this.color = color;
        this.opacity = opacity;
        this.fillType = fillType;
    }

    public String getName() {
        return name;
    }

    @Nullable
    public AnimatableValue<Integer, Integer> getColor() {
        return color;
    }

    @Nullable
    public AnimatableValue<Integer, Integer> getOpacity() {
        return opacity;
    }

    public Path.FillType getFillType() {
        return fillType;
    }

    @Override
    public PushTask toContent(LottieDrawable drawable, AnimationHost animationHost) {
        return new PathFillContent(drawable, animationHost, this);
    }

    public static FillData parse(JSONObject json, LottieComposition composition) {
        JSONObject c = json.optJSONObject("c");
        JSONObject o = json.optJSONObject("o");
        // Each raw colour value is a JSONArray that parseColor packs into an int. Scale is 1f
        // because colours are not scaled. Between two keyframes GammaEvaluator blends the start
        // and end ints at the keyframe progress.
        AnimatableValue<Integer, Integer> color = c == null ? null : KeyframeParser.animatable(c, 1f, composition,
                (value, scale) -> parseColor((JSONArray) value),
                keyframes -> new Animatable2<Integer, Integer>(keyframes) {
                    @Override
                    Integer getValue(Keyframe<Integer> keyframe, float keyframeProgress) {
                        return GammaEvaluator.evaluate(keyframeProgress, keyframe.startValue, keyframe.endValue);
                    }
                });
        // Only "r" equal to 2 gives EVEN_ODD; a missing "r" or any other value gives WINDING.
        return new FillData(json.optString("nm"), color, o == null ? null : KeyframeParser.integers(o, composition),
                json.optInt("r", 1) == 2 ? Path.FillType.EVEN_ODD : Path.FillType.WINDING);
    }

    /**
     * Channels in 0..1; a missing alpha is opaque.
     */
    static int parseColor(JSONArray rgba) {
        // Each channel is multiplied by 255 and truncated, so [1, 0.5, 0] with no alpha gives
        // alpha 255, red 255, green 127, blue 0.
        return Color.argb((int) (rgba.optDouble(3, 1) * 255), (int) (rgba.optDouble(0) * 255),
                (int) (rgba.optDouble(1) * 255), (int) (rgba.optDouble(2) * 255));
    }
}
