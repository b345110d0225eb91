/*
 * Holds the seven animatable properties of a shape group's transform and builds them from JSON in
 * parse. A default takes the place of each of the five core keys that is absent, while skew and
 * skew angle have no default and stay null. Renderers read the values through the getters or
 * through the AnimatedTransform that getTransform builds; the model adds no drawable content of
 * its own.
 */
package com.iqiyi.selmeno;

import android.graphics.PointF;
import android.support.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.utils.MiscUtils;

import org.json.JSONObject;

/**
 * The transform of a shape group ("ty": "tr"). A missing property is the identity: anchor and
 * position at the origin, scale 1, rotation 0, opacity 100.
 */
public class TransformModel implements ContentModel {
    private final AnimatableValue<PointF, PointF> anchorPoint;
    private final AnimatableValue<PointF, PointF> position;
    private final AnimatableValue<Scale, Scale> scale;
    private final AnimatableValue<Float, Float> rotation;
    private final AnimatableValue<Integer, Integer> opacity;
    /**
     * Null when "sk" was absent, as skewAngle is for "sa"; callers must check before reading
     * either one.
     */
    @Nullable
    private final AnimatableValue<Float, Float> skew;
    @Nullable
    private final AnimatableValue<Float, Float> skewAngle;

    TransformModel(AnimatableValue<PointF, PointF> anchorPoint, AnimatableValue<PointF, PointF> position,
                   AnimatableValue<Scale, Scale> scale, AnimatableValue<Float, Float> rotation,
                   AnimatableValue<Integer, Integer> opacity, @Nullable AnimatableValue<Float, Float> skew,
                   @Nullable AnimatableValue<Float, Float> skewAngle) {
        this.anchorPoint = anchorPoint;
        this.position = position;
        this.scale = scale;
        this.rotation = rotation;
        this.opacity = opacity;
        this.skew = skew;
        this.skewAngle = skewAngle;
    }

    public AnimatableValue<PointF, PointF> getAnchorPoint() {
        return anchorPoint;
    }

    public AnimatableValue<PointF, PointF> getPosition() {
        return position;
    }

    public AnimatableValue<Scale, Scale> getScale() {
        return scale;
    }

    public AnimatableValue<Float, Float> getRotation() {
        return rotation;
    }

    public AnimatableValue<Integer, Integer> getOpacity() {
        return opacity;
    }

    @Nullable
    public AnimatableValue<Float, Float> getSkew() {
        return skew;
    }

    @Nullable
    public AnimatableValue<Float, Float> getSkewAngle() {
        return skewAngle;
    }

    /**
     * Each call builds a new AnimatedTransform from this model's values.
     */
    public AnimatedTransform getTransform() {
        return new AnimatedTransform(this);
    }

    /**
     * The group applies its transform itself, so there is no content of its own.
     */
    @Override
    public PushTask toContent(LottieDrawable drawable, AnimationHost animationHost) {
        return null;
    }

    public static TransformModel parse(JSONObject json, LottieComposition composition) {
        // optJSONObject gives null for a missing or non-object key, and each null selects a
        // default below.
        JSONObject a = json.optJSONObject("a");
        JSONObject p = json.optJSONObject("p");
        JSONObject s = json.optJSONObject("s");
        JSONObject r = json.optJSONObject("r");
        JSONObject o = json.optJSONObject("o");
        JSONObject sk = json.optJSONObject("sk");
        JSONObject sa = json.optJSONObject("sa");
        // Without "s" a constant Scale is used; otherwise keyframes are parsed and each in-between
        // value comes from the getValue below.
        AnimatableValue<Scale, Scale> scale = s == null ? () -> new ConstantValueKeyframe<>(new Scale())
                : KeyframeParser.animatable(s, 1f, composition, Scale.ScaleParser.INSTANCE,
                keyframes -> new Animatable2<Scale, Scale>(keyframes) {
                    @Override
                    Scale getValue(Keyframe<Scale> keyframe, float keyframeProgress) {
                        // X and Y are interpolated separately, e.g. start (1, 1) and end (2, 0.5)
                        // at progress 0.5 give (1.5, 0.75).
                        return new Scale(
                                MiscUtils.lerp(keyframe.startValue.getScaleX(), keyframe.endValue.getScaleX(), keyframeProgress),
                                MiscUtils.lerp(keyframe.startValue.getScaleY(), keyframe.endValue.getScaleY(), keyframeProgress));
                    }
                });
        // The anchor hands only its "k" value to PointKeyframes, while the position passes its
        // whole object to PointKeyframes.parse.
        return new TransformModel(
                a == null ? new PointKeyframes() : new PointKeyframes(a.opt("k"), composition),
                p == null ? new PointKeyframes() : PointKeyframes.parse(p, composition),
                scale,
                r == null ? FloatKeyframe.Factory.create() : FloatKeyframe.Factory.parse(r, composition, false),
                o == null ? () -> new ConstantValueKeyframe<>(100) : KeyframeParser.integers(o, composition),
                sk == null ? null : FloatKeyframe.Factory.parse(sk, composition, false),
                sa == null ? null : FloatKeyframe.Factory.parse(sa, composition, false));
    }
}
