/*
 * Models one animation keyframe, a start and end value over a frame span with an optional
 * interpolator, and converts its frames into fractions of a LottieComposition's duration.
 * KeyframeParser reads a JSON array into keyframes. Each entry is either a timed form with values,
 * control points and a hold flag, or a single static value. Bézier interpolators are reused
 * through a weakly held cache keyed on the clamped control points. linkKeyframes then sets each
 * endFrame from the next startFrame. Progress values are cached on first use, so linking must
 * happen before any progress query.
 */
package com.iqiyi.selmeno;

import android.graphics.PointF;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.utils.MiscUtils;
import com.airbnb.lottie.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Keyframe<T> {
    /**
     * Used by every hold keyframe and by every timed keyframe that lacks a complete pair of
     * control points.
     */
    private static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    @Nullable
    public final T startValue;
    @Nullable
    public final T endValue;
    public final float startFrame;
    /**
     * Null until linkKeyframes copies in the next keyframe's startFrame; the last keyframe keeps
     * null, which getEndProgress reads as running to the composition's end.
     */
    @Nullable
    public Float endFrame;
    private final LottieComposition composition;

    /**
     * Null marks a static keyframe from the non-timed JSON form, which isHold reports.
     */
    @Nullable
    public final Interpolator interpolator;

    // Lazily computed; Float.MIN_VALUE means not computed yet.
    private float startProgress = Float.MIN_VALUE;
    private float endProgress = Float.MIN_VALUE;

    /**
     * Needs a non-empty list, because with size 0 the lookup of the last element throws;
     * parseKeyframes avoids this by returning early. Example: start frames 0, 10 and 20 become end
     * frames 10, 20 and null.
     */
    public static void linkKeyframes(List<? extends Keyframe<?>> keyframes) {
        // Each keyframe ends where the next one starts.
        int i = 0;
        int size = keyframes.size();
        while (i < size - 1) {
            Keyframe<?> keyframe = keyframes.get(i);
            Keyframe<?> nextKeyframe = keyframes.get(i + 1);
            keyframe.endFrame = nextKeyframe.startFrame;
            i++;
        }

        // A trailing keyframe without a start value is dropped.
        Keyframe<?> lastKeyframe = keyframes.get(size - 1);
        if (lastKeyframe.startValue == null) {
            // The dropped keyframe has already given its startFrame to its predecessor's endFrame,
            // so it still bounds the span before it.
            keyframes.remove(lastKeyframe);
        }
    }


    public Keyframe(LottieComposition composition, @Nullable T startValue, @Nullable T endValue,
                    @Nullable Interpolator interpolator, float startFrame, @Nullable Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public float getStartProgress() {
        if (startProgress == Float.MIN_VALUE) {
            // Example: a composition starting at frame 0 with a duration of 60 frames puts
            // startFrame 30 at progress 0.5.
            startProgress = (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return startProgress;
    }

    public float getEndProgress() {
        if (endProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                // Without an endFrame the keyframe runs to the end, progress 1.
                endProgress = 1f;
            } else {
                float duration = endFrame - startFrame;
                float durationFrames = duration / composition.getDurationFrames();
                // Continuing the example, endFrame 45 adds 15/60 = 0.25, giving 0.75. The value is
                // cached, so a later change to endFrame is not seen.
                endProgress = getStartProgress() + durationFrames;
            }
        }
        return endProgress;
    }

    public boolean isHold() {
        // True only for the static JSON form; a timed keyframe with h set to 1 gets the linear
        // interpolator instead, and stays constant because endValue equals startValue.
        return interpolator == null;
    }

    /**
     * Whether the progress lies within this keyframe's [start, end) progress range.
     */
    public boolean containsProgress(@FloatRange(from = 0f, to = 1f) float progress) {
        // With a range of 0.5 to 0.75, progress 0.75 is excluded and so belongs to the following
        // keyframe rather than this one.
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    @Override
    public String toString() {
        return "Keyframe{" + "startValue=" + startValue
                + ", endValue=" + endValue
                + ", startFrame=" + startFrame
                + ", endFrame=" + endFrame
                + ", interpolator=" + interpolator
                + '}';
    }

    public static class KeyframeParser {

        private KeyframeParser() {
        }

        /**
         * Lazily created map from a control-point hash to a weak reference, so unused
         * interpolators can be garbage collected and rebuilt later when needed.
         */
        private static SparseArrayCompat<WeakReference<Interpolator>> interpolatorCache;

        private static SparseArrayCompat<WeakReference<Interpolator>> getInterpolatorCache() {
            if (interpolatorCache == null) {
                interpolatorCache = new SparseArrayCompat<>();
            }
            return interpolatorCache;
        }

        @Nullable
        private static WeakReference<Interpolator> getCachedInterpolator(int hash) {
            synchronized (KeyframeParser.class) {
                return getInterpolatorCache().get(hash);
            }
        }

        private static void cacheInterpolator(int hash, WeakReference<Interpolator> interpolator) {
            synchronized (KeyframeParser.class) {
                // Uses the field directly; it is non-null because parseKeyframe always calls
                // getCachedInterpolator first.
                interpolatorCache.put(hash, interpolator);
            }
        }

        /**
         * @param json        keyframe
         * @param composition composition
         * @param scale       scale applied to parsed values and control points
         * @param value       parses the start and end values
         */
        public static <T> Keyframe<T> parseKeyframe(
                JSONObject json, LottieComposition composition,
                float scale, AnimatableValue.Callback2<T> value) {
            float startFrame = 0;

            // A "t" key selects the timed form; any other object is parsed whole as one static
            // value.
            final boolean parsedAsLegacyInterpolator = json.has("t");
            T startValue;
            T endValue;
            if (parsedAsLegacyInterpolator) {
                startFrame = (float) json.optDouble("t", 0);

                Object startValueA = json.opt("s");
                // A missing s or e leaves that value null; a final keyframe with a null start
                // value is then removed by linkKeyframes.
                if (startValueA != null) {
                    startValue = value.parseValue(startValueA, scale);
                } else {
                    startValue = null;
                }
                Object endValueA = json.opt("e");
                if (endValueA != null) {
                    endValue = value.parseValue(endValueA, scale);
                } else {
                    endValue = null;
                }

                Interpolator interpolator = null;
                JSONObject cp1 = json.optJSONObject("o");
                JSONObject cp2 = json.optJSONObject("i");
                PointF cp1Point = null;
                PointF cp2Point = null;
                // Both control points are needed; with only one, the keyframe falls through to the
                // linear interpolator.
                if (cp1 != null && cp2 != null) {
                    cp1Point = PointParser2.parsePoint(cp1, scale);
                    cp2Point = PointParser2.parsePoint(cp2, scale);
                }
                // Hold takes precedence over control points, and the value stays at startValue for
                // the whole span.
                final boolean hold = json.optInt("h", 0) == 1;
                if (hold) {
                    endValue = startValue;
                    interpolator = LINEAR_INTERPOLATOR;
                } else if (cp1Point != null) {
                    // Clamp the control points before hashing and building the curve.
                    cp1Point.x = MiscUtils.clamp(cp1Point.x, -scale, scale);
                    // x is clamped to ±scale so that x/scale lies in [-1, 1], and y to ±100 before
                    // division. With scale 1, an x of 1.5 becomes 1.
                    cp1Point.y = MiscUtils.clamp(cp1Point.y, -100f, 100f);
                    cp2Point.x = MiscUtils.clamp(cp2Point.x, -scale, scale);
                    cp2Point.y = MiscUtils.clamp(cp2Point.y, -100f, 100f);

                    // Hashing the clamped values lets curves that differ only beyond the clamp
                    // share one interpolator.
                    int hash = Utils.hashFor(cp1Point.x, cp1Point.y, cp2Point.x, cp2Point.y);
                    WeakReference<Interpolator> cachedInterpolator = getCachedInterpolator(hash);
                    if (cachedInterpolator != null) {
                        interpolator = cachedInterpolator.get();
                    }

                    // Rebuilds when there is no entry or the weakly held interpolator was
                    // collected, then caches it again under the same hash.
                    if (cachedInterpolator == null || interpolator == null) {
                        interpolator = PathInterpolatorCompat.create(
                                cp1Point.x / scale, cp1Point.y / scale,
                                cp2Point.x / scale, cp2Point.y / scale
                        );

                        try {
                            cacheInterpolator(hash, new WeakReference<>(interpolator));
                        } catch (ArrayIndexOutOfBoundsException e) {
                            // Caching is best effort; the interpolator is still used.
                        }
                    }
                } else {
                    interpolator = LINEAR_INTERPOLATOR;
                }
                return new Keyframe<>(composition, startValue, endValue, interpolator,
                        startFrame, null);
            } else {
                // Static form: start and end are the same value at frame 0, with no interpolator.
                startValue = value.parseValue(json, scale);
                endValue = startValue;
            }
            return new Keyframe<>(composition, startValue, endValue, null, startFrame, null);
        }

        public static <T> List<Keyframe<T>> parseKeyframes(JSONArray json, LottieComposition composition,
                                                           float scale, AnimatableValue.Callback2<T> valueParser) {
            int length = json.length();
            // An empty array returns an immutable empty list and never reaches linkKeyframes.
            if (length == 0) {
                return Collections.emptyList();
            }
            List<Keyframe<T>> keyframes = new ArrayList<>(length);
            for (int i = 0; i < length; i++) {
                keyframes.add(parseKeyframe(json.optJSONObject(i), composition, scale, valueParser));
            }
            linkKeyframes(keyframes);
            return keyframes;
        }
    }

}
