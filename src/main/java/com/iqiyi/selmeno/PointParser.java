/*
 * Turns a JSON array or JSON object into a PointF at a given scale. A single shared, stateless
 * INSTANCE serves as the parse callback for animatable point values and hands the work to
 * PointParser2.
 */
package com.iqiyi.selmeno;

import android.graphics.PointF;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointParser implements com.iqiyi.selmeno.AnimatableValue.Callback2<PointF> {
  public static final PointParser INSTANCE = new PointParser();

  private PointParser() {
  }

  @Override public PointF parseValue(Object object, float scale) {
    return parsePoint(object, scale);
  }

  /**
   * Picks the PointParser2 overload by runtime type. Any other input fails with
   * IllegalArgumentException, and so does null, because instanceof is false for null.
   */
  public PointF parsePoint(Object object, float scale) {
    if (object instanceof JSONArray) {
      return PointParser2.parsePoint((JSONArray) object, scale);
    } else if (object instanceof JSONObject) {
      return PointParser2.parsePoint((JSONObject) object, scale);
    }
    throw new IllegalArgumentException("Unable to parse point from " + object);
  }
}
