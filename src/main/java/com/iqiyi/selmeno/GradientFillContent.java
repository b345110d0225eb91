/*
 * Draws the combined path of its sibling path contents, filled with an animated linear or radial
 * gradient, as one content of a Lottie layer. The constructor builds animations for color stops,
 * opacity, start point and end point, listens to each one and hands each to the host layer, so any
 * value change invalidates the LottieDrawable. resolveDependencies collects the PathContent nodes
 * the fill paints. draw then rebuilds one path from them under the parent matrix, takes a cached
 * shader or builds one keyed by quantized animation progress, and paints with the combined alpha.
 * transformBounds uses the same scratch path as draw.
 */
package com.iqiyi.selmeno;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;

import com.airbnb.lottie.L;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.GradientColor;
import com.airbnb.lottie.model.content.GradientType;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills its paths with a linear or radial gradient.
 */
public class GradientFillContent implements Animatable2.AnimationListener, CanvasDrawable {
  private final String name;
  private final LottieDrawable drawable;
  private final GradientType fillType;
  /**
   * Shaders are keyed by computeGradientHash, so frames with the same quantized progress reuse one
   * shader instead of allocating a new one.
   */
  private final LongSparseArray<LinearGradient> linearGradientCache = new LongSparseArray<>();
  private final LongSparseArray<RadialGradient> radialGradientCache = new LongSparseArray<>();
  private final Matrix localMatrix = new Matrix();
  private final Path path = new Path();
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF boundsRect = new RectF();
  private final List<PathContent> contents = new ArrayList<>();
  private final Animatable2<GradientColor, GradientColor> colorStopsAnim;
  private final Animatable2<Integer, Integer> opacityAnim;
  private final Animatable2<PointF, PointF> startPointAnim;
  private final Animatable2<PointF, PointF> endPointAnim;
  /**
   * Number of progress steps in the cache key: the composition duration divided by 32, truncated.
   * A duration of 960 gives 30 steps; a duration below 32 gives 0, so every progress rounds to 0
   * and one shader is reused.
   */
  private final int cacheSteps;

  public GradientFillContent(LottieDrawable drawable, AnimationHost layer, GradientFillModel fill) {
    this.name = fill.getName();
    this.drawable = drawable;
    this.fillType = fill.getGradientType();
    path.setFillType(fill.getFillType());
    this.cacheSteps = (int) (drawable.getComposition().getDuration() / 32);

    colorStopsAnim = fill.getGradientColor().createAnimation();
    colorStopsAnim.addUpdateListener(this);
    layer.addAnimation(colorStopsAnim);

    opacityAnim = fill.getOpacity().createAnimation();
    opacityAnim.addUpdateListener(this);
    layer.addAnimation(opacityAnim);

    startPointAnim = fill.getStartPoint().createAnimation();
    startPointAnim.addUpdateListener(this);
    layer.addAnimation(startPointAnim);

    endPointAnim = fill.getEndPoint().createAnimation();
    endPointAnim.addUpdateListener(this);
    layer.addAnimation(endPointAnim);
  }

  /**
   * Any of the four animations calls this on change; invalidating makes draw run again with the
   * new values.
   */
  @Override public void onValueChanged() {
    drawable.invalidateSelf();
  }

  @Override
  public void resolveDependencies(List<PushTask> affectedNodes, List<PushTask> exploredNodes) {
    // Only PathContent nodes among the explored ones are kept, and they are appended to what is
    // already collected rather than replacing it.
    for (int i = 0; i < exploredNodes.size(); i++) {
      PushTask cur = exploredNodes.get(i);
      if (cur instanceof PathContent) {
        contents.add((PathContent) cur);
      }
    }
  }

  @Override public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    L.beginSection("GradientFillContent#draw");

    // The path is rebuilt on every frame from each content's current path mapped by parentMatrix,
    // so the fill follows both path animation and the parent transform.
    path.reset();
    for (int i = 0; i < contents.size(); i++) {
      path.addPath(contents.get(i).getPath(), parentMatrix);
    }

    path.computeBounds(boundsRect, false);

    Shader shader;
    if (fillType == GradientType.Linear) {
      shader = createLinearGradient();
    } else {
      shader = createRadialGradient();
    }
    // The gradient points are in layer space, so the shader gets the same parentMatrix that
    // already mapped the path, keeping gradient and shape aligned.
    localMatrix.set(parentMatrix);
    shader.setLocalMatrix(localMatrix);
    paint.setShader(shader);

    // parentAlpha runs 0 to 255 and opacity 0 to 100; parentAlpha 255 with opacity 50 gives 1 * 50
    // / 100 * 255 = 127.5, truncated to 127.
    int alpha = (int) ((parentAlpha / 255f * opacityAnim.getValue() / 100f) * 255);
    paint.setAlpha(alpha);
    canvas.drawPath(path, paint);
    L.endSection("GradientFillContent#draw");
  }

  @Override
  public void transformBounds(RectF bounds, Matrix transformMatrix) {
    // Maps every collected content by transformMatrix so the bounds cover all of them, using the
    // same scratch path that draw fills.
    path.reset();
    for (int i = 0; i < contents.size(); i++) {
      path.addPath(contents.get(i).getPath(), transformMatrix);
    }

    path.computeBounds(bounds, false);
    // Add some padding to account for rounding errors.
    bounds.set(bounds.left - 1, bounds.top - 1, bounds.right + 1, bounds.bottom + 1);
  }

  @Override public String getName() {
    return name;
  }

  @Override public void applyColorFilter(@Nullable String layerName, @Nullable String contentName, @Nullable ColorFilter colorFilter) {
    // Color filters are not applied to gradient fills.
  }

  private LinearGradient createLinearGradient() {
    // On a cache hit the shader built earlier for the same quantized progress is returned, even
    // when the current point values differ a little within that step.
    int gradientHash = computeGradientHash();
    LinearGradient gradient = linearGradientCache.get(gradientHash);
    if (gradient != null) {
      return gradient;
    }

    PointF startPoint = startPointAnim.getValue();
    PointF endPoint = endPointAnim.getValue();
    GradientColor gradientColor = colorStopsAnim.getValue();
    int[] colors = gradientColor.getColors();
    float[] positions = gradientColor.getPositions();
    gradient =
        new LinearGradient(startPoint.x, startPoint.y, endPoint.x, endPoint.y, colors, positions,
            Shader.TileMode.CLAMP);
    linearGradientCache.put(gradientHash, gradient);
    return gradient;
  }

  private RadialGradient createRadialGradient() {
    int gradientHash = computeGradientHash();
    RadialGradient gradient = radialGradientCache.get(gradientHash);
    if (gradient != null) {
      return gradient;
    }

    PointF startPoint = startPointAnim.getValue();
    PointF endPoint = endPointAnim.getValue();
    GradientColor gradientColor = colorStopsAnim.getValue();
    int[] colors = gradientColor.getColors();
    float[] positions = gradientColor.getPositions();
    float x0 = startPoint.x;
    float y0 = startPoint.y;
    float x1 = endPoint.x;
    float y1 = endPoint.y;
    // The radial gradient is centered on the start point, with a radius equal to the distance to
    // the end point; start (0,0) and end (3,4) give r = 5.
    float r = (float) Math.hypot(x1 - x0, y1 - y0);
    gradient = new RadialGradient(x0, y0, r,colors, positions, Shader.TileMode.CLAMP);
    radialGradientCache.put(gradientHash, gradient);
    return gradient;
  }

  /**
   * Each animation's progress is scaled by cacheSteps and rounded, and each nonzero step
   * multiplies the hash by 31 times that step, while a zero step leaves it unchanged. With
   * cacheSteps 30 and progress values 0.5, 0 and 1, the steps are 15, 0 and 30 and the hash is
   * 17*31*15*31*30 = 7351650; when all steps are 0 the hash is 17.
   */
  private int computeGradientHash() {
    int startPointProgress = Math.round(startPointAnim.getProgress() * cacheSteps);
    int endPointProgress = Math.round(endPointAnim.getProgress() * cacheSteps);
    int colorProgress = Math.round(colorStopsAnim.getProgress() * cacheSteps);
    int hash = 17;
    if (startPointProgress != 0) {
      hash = hash * 31 * startPointProgress;
    }
    if (endPointProgress != 0) {
      hash = hash * 31 * endPointProgress;
    }
    if (colorProgress != 0) {
      hash = hash * 31 * colorProgress;
    }
    return hash;
  }
}
