package com.iqiyi.selmeno;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.utils.Utils;

import java.util.List;

import org.json.JSONObject;

/**
 * PointF property made of keyframes, plus a value used as its default.
 */
public class PointKeyframe extends BaseKeyframe<PointF,PointF> {
    private PointKeyframe(List<Keyframe<PointF>> keyframes, PointF defaultValue) {
        super(keyframes, defaultValue);
    }

    @Override public Animatable2<PointF,PointF> createAnimation() {
        if (!hasKeyframes()) {
            return new ConstantValueKeyframe<>(startValue);
        } else {
            return new PointFKeyframeAnimation(keyframes);
        }
    }

    public static final class Parser {
        public static PointKeyframe parse(JSONObject json, LottieComposition comp) {
            // The parser receives the dp scale and PointParser to read each point. The
            // build result supplies both the keyframes and the value.
            KeyframeParser.ParseResult<PointF> result = KeyframeParser.parse(json, Utils.dpScale(), comp, PointParser.INSTANCE).build();
            return new PointKeyframe(result.keyframes, result.initialValue);
        }

    }


}
