package com.iqiyi.selmeno;

import android.graphics.PointF;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads points and numbers from animation JSON.
 */
public final class PointParser2 {

    private PointParser2() {
    }

    /**
     * [x, y]; fewer than two elements throw.
     */
    public static PointF parsePoint(JSONArray json, float scale) {
        if (json.length() < 2) {
            throw new IllegalArgumentException("Unable to parse point for " + json);
        }
        return new PointF((float) json.optDouble(0, 1) * scale, (float) json.optDouble(1, 1) * scale);
    }

    /**
     * {"x": .., "y": ..}, where each may also be an array whose first element counts.
     */
    public static PointF parsePoint(JSONObject json, float scale) {
        return new PointF(toFloat(json.opt("x")) * scale, toFloat(json.opt("y")) * scale);
    }

    /**
     * A number, or the first element of an array; anything else is 0.
     */
    public static float toFloat(Object value) {
        if (value instanceof JSONArray) {
            value = ((JSONArray) value).opt(0);
        }
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        return 0f;
    }
}
