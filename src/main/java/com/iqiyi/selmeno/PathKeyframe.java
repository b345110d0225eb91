/*
 * Parses a keyframe of points from JSON and, when the start and end points differ, builds a Path
 * between them. The factory parses the base keyframe first and copies its values into a
 * PathKeyframe. It then reads optional control points from the to and ti arrays.
 */
package com.iqiyi.selmeno;

import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PathKeyframe extends Keyframe<PointF> {
    @Nullable
    private Path path;

    private PathKeyframe(LottieComposition composition, @Nullable PointF startValue,
                         @Nullable PointF endValue, @Nullable Interpolator interpolator, float startFrame,
                         @Nullable Float endFrame) {
        super(composition, startValue, endValue, interpolator, startFrame, endFrame);
    }

    @Nullable
    Path getPath() {
        // Returns null when there is no end value or the end equals the start, since no path is
        // built in those cases.
        return path;
    }

    public static class PathKeyframeFactory {
        public static PathKeyframe fromJson(JSONObject json, LottieComposition composition, AnimatableValue.Callback2<PointF> callback) {
            Keyframe<PointF> keyframe = Keyframe.KeyframeParser.parseKeyframe(json, composition, Utils.dpScale(), callback);

            PointF cp1 = null;
            PointF cp2 = null;
            JSONArray ti = json.optJSONArray("ti");
            JSONArray to = json.optJSONArray("to");

            // Both arrays are needed; if either one is missing, neither control point is used and
            // the path is built without them.
            if (ti != null && to != null) {
                // Control points are scaled with the same dp scale as the keyframe
                // values.
                cp1 = PointParser2.parsePoint(to, Utils.dpScale());
                cp2 = PointParser2.parsePoint(ti, Utils.dpScale());
            }

            PathKeyframe pathKeyframe = new PathKeyframe(composition, keyframe.startValue, keyframe.endValue, keyframe.interpolator, keyframe.startFrame, keyframe.endFrame);
            // Compares coordinates, not object identity; for start (3,4) and end (3,4), sameT is
            // true and path stays null.
            boolean sameT = keyframe.endValue != null && keyframe.startValue != null && keyframe.startValue.equals(keyframe.endValue.x, keyframe.endValue.y);
            if (pathKeyframe.endValue != null && !sameT) {
                pathKeyframe.path = Utils.createPath(keyframe.startValue, keyframe.endValue, cp1, cp2);
            }
            return pathKeyframe;
        }
    }
}
