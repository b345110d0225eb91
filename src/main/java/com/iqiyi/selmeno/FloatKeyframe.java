/*
 * Holds a float animation value parsed from Lottie JSON, either as one constant or as a list of
 * keyframes, and builds a matching animation from it. Factory.parse passes a scale factor and
 * ScaleConverter to KeyframeParser. The converter multiplies every parsed number by that factor.
 * The resulting keyframes and initial value are then wrapped in a new instance.
 */
package com.iqiyi.selmeno;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.utils.Utils;
import java.util.List;

import org.json.JSONObject;

public class FloatKeyframe extends BaseKeyframe<Float, Float> {

    /**
     * Returns the start value, not a value interpolated along the keyframes.
     */
    @Override
    public Object getValue() {
        return getStartValue();
    }

    private FloatKeyframe() {
        super(0f);
    }

    private FloatKeyframe(List<Keyframe<Float>> keyframes, Float initialValue) {
        super(keyframes, initialValue);
    }

    @Override
    public Animatable2<Float, Float> createAnimation() {
        // Without keyframes the animation is a constant that holds startValue; otherwise it
        // animates across the keyframe list.
        if(!hasKeyframes()) {
            return new ConstantValueKeyframe<>(startValue);
        }

        return new AnimatedValue(keyframes);
    }

    public Float getStartValue() {
        return startValue;
    }

    public static final class Factory {
        /**
         * Builds an instance whose start value is 0 and which has no parsed keyframes.
         */
        static FloatKeyframe create() {
            return new FloatKeyframe();
        }

        public static FloatKeyframe parse(JSONObject json, LottieComposition composition) {
            return parse(json, composition, true);
        }

        public static FloatKeyframe parse(JSONObject json, LottieComposition composition, boolean isDp) {
            // Parsed values are multiplied by the screen's dp scale, or left unscaled when
            // isDp is false.
            float scale = 1f;
            if(isDp) {
                scale = Utils.dpScale();
            }

            // A JSON object with an x key only adds a warning to the composition; parsing still
            // goes on.
            if(json != null && json.has("x")) {
                composition.addWarning("Lottie doesn't support expressions.");
            }

            KeyframeParser.ParseResult<Float> result = KeyframeParser.parse(json, scale, composition, ScaleConverter.INSTANCE).build();

            return new FloatKeyframe(result.keyframes, result.initialValue);
        }
    }

    static class ScaleConverter implements AnimatableValue.Callback2<Float> {
        static final ScaleConverter INSTANCE = new ScaleConverter();

        private ScaleConverter() {

        }
        @Override
        public Float parseValue(Object value, float scale) {
            return scale(value, scale);
        }

        /**
         * Converts the raw JSON value to a float and multiplies it; for example, a value of 2 with
         * scale 3 gives 6.
         */
        public Float scale(Object value, float scale) {
            return PointParser2.toFloat(value) * scale;
        }
    }
}
