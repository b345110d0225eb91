/*
 * Immutable pair of X and Y scale factors, plus a singleton parser that builds one from a JSON
 * array of percentages.
 */
package com.iqiyi.selmeno;

import org.json.JSONArray;

public class Scale {
    private final float scaleX, scaleY;
    public Scale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public Scale() {
        // The default is the identity scale, 1 by 1.
        this(1, 1);
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    @Override
    public String toString() {
        // Formats as X then Y, for example 1.0x1.0.
        return getScaleX() + "x" + getScaleY();
    }

    public static class ScaleParser implements AnimatableValue.Callback2<Scale> {

        public static final ScaleParser INSTANCE = new ScaleParser();

        @Override
        public Scale parseValue(Object value, float scale) {
            return parseScale(value, scale);
        }

        private ScaleParser() {}

        public Scale parseScale(Object value, float scale) {
            // The value must be a JSONArray; anything else fails the cast.
            JSONArray arr = (JSONArray) value;
            // Each element is a percentage, divided by 100 and then multiplied by scale: [50, 200]
            // with scale 2 gives 1.0 by 4.0; a missing element reads as 1.
            return new Scale((float) arr.optDouble(0, 1) / 100 * scale, (float) arr.optDouble(1, 1) / 100 * scale);
        }
    }
}
