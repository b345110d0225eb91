/*
 * Holds one parsed gradient fill from Lottie JSON and turns it into GradientFillContent for
 * drawing. parse reads the stop count first, because it sizes both the parsed stops and the reused
 * interpolation buffer. It then builds animatable values for colours, opacity, and the start and
 * end points. The colour animation blends two keyframes' GradientColor stop by stop into one
 * shared object.
 */
package com.iqiyi.selmeno;

import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.GradientColor;
import com.airbnb.lottie.model.content.GradientType;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A gradient fill ("ty": "gf"): "g" holds the stop count "p" and the stops "k" as
 * [position, r, g, b] in 0..1; "t" 1 is linear, 2 radial; "s"/"e" the start and end points.
 */
public class GradientFillModel implements ContentModel {
    private final String name;
    private final GradientType gradientType;
    private final Path.FillType fillType;
    private final AnimatableValue<GradientColor, GradientColor> gradientColor;
    private final AnimatableValue<Integer, Integer> opacity;
    private final AnimatableValue<PointF, PointF> startPoint;
    private final AnimatableValue<PointF, PointF> endPoint;

    GradientFillModel(String name, GradientType gradientType, Path.FillType fillType,
                      AnimatableValue<GradientColor, GradientColor> gradientColor,
                      AnimatableValue<Integer, Integer> opacity, AnimatableValue<PointF, PointF> startPoint,
                      AnimatableValue<PointF, PointF> endPoint) {
        this.name = name;
        this.gradientType = gradientType;
        this.fillType = fillType;
        this.gradientColor = gradientColor;
        this.opacity = opacity;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    public String getName() {
        return name;
    }

    public GradientType getGradientType() {
        return gradientType;
    }

    public Path.FillType getFillType() {
        return fillType;
    }

    public AnimatableValue<GradientColor, GradientColor> getGradientColor() {
        return gradientColor;
    }

    public AnimatableValue<Integer, Integer> getOpacity() {
        return opacity;
    }

    public AnimatableValue<PointF, PointF> getStartPoint() {
        return startPoint;
    }

    public AnimatableValue<PointF, PointF> getEndPoint() {
        return endPoint;
    }

    @Override
    public PushTask toContent(LottieDrawable drawable, AnimationHost animationHost) {
        return new GradientFillContent(drawable, animationHost, this);
    }

    public static GradientFillModel parse(JSONObject json, LottieComposition composition) {
        JSONObject g = json.optJSONObject("g");
        // The stop count sizes every stop array below. A count of 0 gives empty gradients.
        final int stops = g.optInt("p");
        // Each raw keyframe value is a flat JSONArray that parseStops splits into positions and
        // colours.
        AnimatableValue<GradientColor, GradientColor> colors = KeyframeParser.animatable(g.optJSONObject("k"), 1f,
                composition, (value, scale) -> parseStops((JSONArray) value, stops),
                keyframes -> new Animatable2<GradientColor, GradientColor>(keyframes) {
                    // There is one buffer per animatable, sized to the stop count. lerp writes
                    // into it in place and the same object is returned on every call, so a caller
                    // must read it before the next getValue.
                    private final GradientColor color = new GradientColor(new float[stops], new int[stops]);

                    @Override
                    GradientColor getValue(Keyframe<GradientColor> keyframe, float keyframeProgress) {
                        color.lerp(keyframe.startValue, keyframe.endValue, keyframeProgress);
                        return color;
                    }
                });
        // A missing "t" or a "t" of 1 gives Linear, and any other value gives Radial. The fill
        // rule follows FillData: only 2 gives EVEN_ODD. The points come from the "k" of "s" and
        // "e".
        return new GradientFillModel(json.optString("nm"),
                json.optInt("t", 1) == 1 ? GradientType.Linear : GradientType.Radial,
                json.optInt("r", 1) == 2 ? Path.FillType.EVEN_ODD : Path.FillType.WINDING,
                colors, KeyframeParser.integers(json.optJSONObject("o"), composition),
                new PointKeyframes(json.optJSONObject("s").opt("k"), composition),
                new PointKeyframes(json.optJSONObject("e").opt("k"), composition));
    }

    private static GradientColor parseStops(JSONArray array, int stops) {
        float[] positions = new float[stops];
        int[] colors = new int[stops];
        for (int i = 0; i < stops; i++) {
            // Stop i takes four numbers starting at index 4i: position, then r, g, b. With 2
            // stops, [0,1,0,0, 1,0,0,1] gives positions [0,1] and colours red then blue. Numbers
            // past index 4*stops-1 are not read.
            positions[i] = (float) array.optDouble(i * 4);
            // Color.rgb makes every stop fully opaque. Opacity comes only from "o".
            colors[i] = Color.rgb((int) (array.optDouble(i * 4 + 1) * 255), (int) (array.optDouble(i * 4 + 2) * 255),
                    (int) (array.optDouble(i * 4 + 3) * 255));
        }
        return new GradientColor(positions, colors);
    }
}
