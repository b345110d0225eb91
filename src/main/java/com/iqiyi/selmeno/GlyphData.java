/*
 * Turns one glyph's JSON object into a record with final fields: its character, size, width,
 * style, font family and path shapes, built through the nested Parser. hashCode uses only the
 * character, family and style, and computeHash lets callers get that same value from those three
 * inputs without an instance.
 */
package com.iqiyi.selmeno;

import com.airbnb.lottie.LottieComposition;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GlyphData {
    private final List<PathShape> shapes;
    private final char character;
    private final int size;
    private final double width;
    private final String style;
    private final String fontFamily;

    /**
     * Combines the three keys with multiplier 31. For example, 'A' (65) with family and style both
     * "a" (hash 97) gives (65*31+97)*31+97 = 65569. Size and width play no part.
     */
    public static int computeHash(char character, String fontFamily, String style) {
        return ((character * 31 + fontFamily.hashCode()) * 31) + style.hashCode();
    }

    GlyphData(List<PathShape> shapes, char character, int size, double width, String style, String fontFamily) {
        this.shapes = shapes;
        this.character = character;
        this.size = size;
        this.width = width;
        this.style = style;
        this.fontFamily = fontFamily;
    }

    public List<PathShape> getShapes() {
        return shapes;
    }

    public double getWidth() {
        return width;
    }

    @Override public int hashCode() {
        return computeHash(character, fontFamily, style);
    }

    public static class Parser {
        public static GlyphData parse(JSONObject json, LottieComposition composition) {
            // optString yields an empty string for a missing ch, so charAt(0) throws there, and
            // only the first character of a longer string is kept. A missing size becomes 0 and a
            // missing w becomes NaN.
            char c = json.optString("ch").charAt(0);
            int size = json.optInt("size");
            double width = json.optDouble("w");
            String style = json.optString("style");
            String fontFamily = json.optString("fFamily");
            JSONObject data = json.optJSONObject("data");
            // Stays the immutable empty list when data or data.shapes is absent; otherwise each
            // array entry is parsed and cast to PathShape.
            List<PathShape> shapes = Collections.emptyList();
            if (data != null) {
                JSONArray shapesJson = data.optJSONArray("shapes");
                if (shapesJson != null) {
                    shapes = new ArrayList<>(shapesJson.length());
                    for (int i = 0; i < shapesJson.length(); i++) {
                        shapes.add((PathShape) PathShape.parse(shapesJson.optJSONObject(i), composition));
                    }
                }
            }

            return new GlyphData(shapes, c, size, width, style, fontFamily);
        }
    }
}
