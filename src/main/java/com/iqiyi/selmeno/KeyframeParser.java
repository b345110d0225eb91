/*
 * Turns the JSON of one animated property into a list of keyframes plus the value to show first,
 * and wraps that as an AnimatableValue. build reads "k": an array whose first element is an object
 * with "t" is parsed as keyframes, while anything else goes to the value parser as one static
 * value. animatable chains parse and build, then picks a constant or the caller's keyframe
 * animation; integers is that chain for whole numbers.
 */
package com.iqiyi.selmeno;

import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * Reads one animated property {"k": value or keyframes} into its keyframes and first value.
 */
public final class KeyframeParser<T> {
    @Nullable
    private final JSONObject json;
    private final float scale;
    private final LottieComposition composition;
    private final AnimatableValue.Callback2<T> valueParser;

    private KeyframeParser(@Nullable JSONObject json, float scale, LottieComposition composition,
                           AnimatableValue.Callback2<T> valueParser) {
        this.json = json;
        this.scale = scale;
        this.composition = composition;
        this.valueParser = valueParser;
    }

    public static <T> KeyframeParser<T> parse(@Nullable JSONObject json, float scale,
                                              LottieComposition composition, AnimatableValue.Callback2<T> valueParser) {
        return new KeyframeParser<>(json, scale, composition, valueParser);
    }

    /**
     * Without json there are no keyframes and no initial value.
     */
    public ParseResult<T> build() {
        // Defaults kept when json is null: an empty list and a null initial value.
        List<Keyframe<T>> keyframes = Collections.emptyList();
        T initialValue = null;
        if (json != null) {
            Object k = json.opt("k");
            // A plain array such as a point [x, y] fails this check and is read as one value
            // below.
            if (isKeyframeArray(k)) {
                keyframes = Keyframe.KeyframeParser.parseKeyframes((JSONArray) k, composition, scale, valueParser);
            }
            // With keyframes, the first keyframe's start value comes first; with an empty list,
            // the whole of "k" is parsed as a static value at the given scale.
            initialValue = keyframes.isEmpty() ? valueParser.parseValue(k, scale) : keyframes.get(0).startValue;
        }
        return new ParseResult<>(keyframes, initialValue);
    }

    /**
     * The property as a constant when it has no keyframes, else as the animation that the given
     * function makes of them.
     */
    static <T> AnimatableValue<T, T> animatable(@Nullable JSONObject json, float scale, LottieComposition composition,
                                                AnimatableValue.Callback2<T> valueParser,
                                                Function<List<Keyframe<T>>, Animatable2<T, T>> animation) {
        ParseResult<T> result = parse(json, scale, composition, valueParser).build();
        // The JSON is parsed once, here; each call of the returned lambda then builds a new
        // constant or a new animation from that same result.
        return () -> result.keyframes.isEmpty()
                ? new ConstantValueKeyframe<T, T>(result.initialValue) : animation.apply(result.keyframes);
    }

    /**
     * An opacity or other whole number property.
     */
    @SuppressWarnings("unchecked")
    static AnimatableValue<Integer, Integer> integers(JSONObject json, LottieComposition composition) {
        // The scale is 1, so the lambda only rounds: a value of 49.6 becomes 50.
        return animatable(json, 1f, composition, (value, scale) -> Math.round(PointParser2.toFloat(value) * scale),
                keyframes -> new IntegerKeyframeAnimation(keyframes));
    }

    private static boolean isKeyframeArray(Object k) {
        if (!(k instanceof JSONArray)) {
            return false;
        }
        // opt gives null for an empty array, so [] is not taken as keyframes.
        Object first = ((JSONArray) k).opt(0);
        return first instanceof JSONObject && ((JSONObject) first).has("t");
    }

    /**
     * The fields are package-private and read directly by animatable.
     */
    public static final class ParseResult<T> {
        final List<Keyframe<T>> keyframes;
        @Nullable
        final T initialValue;

        ParseResult(List<Keyframe<T>> keyframes, @Nullable T initialValue) {
            this.keyframes = keyframes;
            this.initialValue = initialValue;
        }
    }
}
