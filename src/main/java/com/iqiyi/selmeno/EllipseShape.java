/*
 * parse builds the immutable model from a shape's JSON, and toContent turns it into a
 * PathShapeContent for the drawable, which reads the getters.
 */
package com.iqiyi.selmeno;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

import org.json.JSONObject;

/**
 * An ellipse ("ty": "el") of size "s" centred on position "p"; direction "d" 3 is reversed.
 */
public class EllipseShape implements ContentModel {
    private final String name;
    private final AnimatableValue<PointF, PointF> position;
    private final AnimatableValue<PointF, PointF> size;
    private final boolean reversed;

    EllipseShape(String name, AnimatableValue<PointF, PointF> position, AnimatableValue<PointF, PointF> size,
                 boolean reversed) {
        this.name = name;
        this.position = position;
        this.size = size;
        this.reversed = reversed;
    }

    public String getName() {
        return name;
    }

    public AnimatableValue<PointF, PointF> getPosition() {
        return position;
    }

    public AnimatableValue<PointF, PointF> getSize() {
        return size;
    }

    public boolean isReversed() {
        return reversed;
    }

    @Override
    public PushTask toContent(LottieDrawable drawable, AnimationHost animationHost) {
        // A new content object is created on each call; the model itself holds no drawing state.
        return new PathShapeContent(drawable, animationHost, this);
    }

    public static EllipseShape parse(JSONObject json, LottieComposition composition) {
        // "p" goes through PointKeyframes.parse, while size is built from the raw "k" value of
        // "s". A missing "d" defaults to 2, and only 3 sets reversed, so "d": 1 gives false.
        return new EllipseShape(json.optString("nm"), PointKeyframes.parse(json.optJSONObject("p"), composition),
                new PointKeyframes(json.optJSONObject("s").opt("k"), composition), json.optInt("d", 2) == 3);
    }
}
