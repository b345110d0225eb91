/*
 * Parses a position property of animation JSON into an AnimatableValue of points. parse picks
 * between a combined form under "k" and separate x and y float tracks. The combined form is either
 * a keyframe array, whose entries are parsed and then linked, or a single static point.
 * createAnimation then returns a keyframe animation when any keyframes were parsed, otherwise a
 * constant holding the static point.
 */
package com.iqiyi.selmeno;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PointKeyframes implements AnimatableValue<PointF, PointF> {
  private final List<PathKeyframe> keyframes = new ArrayList<>();
  private PointF initialPoint;

  /**
   * 创建位置动画（总体上给外界提供的是单个创建接口）
   */
  public static AnimatableValue<PointF, PointF> parse(
      JSONObject json, LottieComposition composition) {
    // Only the presence of "k" decides the form; without it, an absent x or y comes back from
    // optJSONObject as null.
    if (json.has("k")) {
      return new PointKeyframes(json.opt("k"), composition);  //整体的位置动画
    } else {
      //x 和 y 的动画是单独设定的
      return new SplitPointAnimatable(
          FloatKeyframe.Factory.parse(json.optJSONObject("x"), composition),
          FloatKeyframe.Factory.parse(json.optJSONObject("y"), composition));
    }
  }

  PointKeyframes() {
    // With no keyframes and the origin as the point, createAnimation yields a constant (0,0).
    initialPoint = new PointF(0, 0);
  }

  PointKeyframes(Object json, LottieComposition composition) {
    // For example [{"t":0,...},{"t":30,...}] is read as keyframes, while [10,20] is read as one
    // point scaled by the device density from Utils.dpScale().
    if (isKeyframeArray(json)) {
      JSONArray jsonArray = (JSONArray) json;
      int count = jsonArray.length();
      for (int i = 0; i < count; i++) {
        keyframes.add(PathKeyframe.PathKeyframeFactory.fromJson(jsonArray.optJSONObject(i),
            composition, PointValueCreator.INSTANCE));
      }
      Keyframe.linkKeyframes(keyframes);
    } else {
      initialPoint = PointParser2.parsePoint((JSONArray) json, Utils.dpScale());
    }
  }

  /**
   * 是否是关键帧动画
   */
  private boolean isKeyframeArray(Object json) {
    if (!(json instanceof JSONArray)) {
      return false;
    }

    JSONArray jsonArray = (JSONArray) json;
    Object firstObj = jsonArray.opt(0);
    // Only element 0 is checked: the array counts as keyframes when that element is an object with
    // a "t" key, and an empty array gives false.
    return firstObj instanceof JSONObject && ((JSONObject) firstObj).has("t");
  }

  @Override public Animatable2<PointF, PointF> createAnimation() {
    if (!hasKeyframes()) {
      return new ConstantValueKeyframe<PointF,PointF>(initialPoint);
    } else {
      return new KeyframeAnimation(keyframes);
    }
  }

  public boolean hasKeyframes() {
    return !keyframes.isEmpty();
  }

  @Override public String toString() {
    return "initialPoint=" + initialPoint;
  }
  

  static class PointValueCreator implements AnimatableValue.Callback2 {
    private static final AnimatableValue.Callback2<PointF> INSTANCE = new PointValueCreator();

    private PointValueCreator() { }

    @Override
    public Object parseValue(Object json, float scale) {
      return toPoint(json, scale);
    }

    public PointF toPoint(Object json, float scale) {
      return PointParser2.parsePoint((JSONArray) json, scale);
    }
  }
  
}
