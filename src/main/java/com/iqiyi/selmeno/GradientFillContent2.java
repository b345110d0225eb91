/*
 * Draws a layer filled with an animated linear or radial gradient whose start point, end point and
 * colours each come from their own keyframe animation. The constructor registers all three
 * animations with the host and listens to them. On each draw the current bounds are measured, a
 * shader is built or fetched from a cache and set on the inherited paint, and drawing is then
 * handed to BaseLayer. Shaders are cached per gradient type under a key derived from the three
 * animations' progress, quantised into cacheSteps buckets, so repeated frames at the same progress
 * reuse one shader.
 */
package com.iqiyi.selmeno;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;

public class GradientFillContent2 extends BaseLayer {
  private final String name;
  private final int cacheSteps;
  private final GradientType gradientType;
  private final Animatable2<PointF, PointF> startPointAnimation;
  private final Animatable2<PointF, PointF> endPointAnimation;
  private final Animatable2<GradientColor, GradientColor> colorAnimation;

  private final LongSparseArray<LinearGradient> linearGradientCache =
      new LongSparseArray<LinearGradient>();
  private final LongSparseArray<RadialGradient> radialGradientCache =
      new LongSparseArray<RadialGradient>();
  private final RectF bounds = new RectF();

  public GradientFillContent2(LottieDrawable lottieDrawable, AnimationHost animationHost,
      GradientFillData fillData) {
    super(lottieDrawable, animationHost, fillData.getCapType().toPaintCap(),
        fillData.getJoinType().toPaintJoin(), fillData.getOpacity(), fillData.getWidth(),
        fillData.getLineDashPattern(), fillData.getDashOffset());
    name = fillData.getName();
    gradientType = fillData.getGradientType();
    // One cache bucket per 32 units of composition duration; for example, a duration of 3200 gives
    // 100 steps. A duration under 32 gives 0 steps, so every key becomes 17 and a single shader is
    // reused throughout.
    cacheSteps = (int) (lottieDrawable.getComposition().getDuration() / 32);

    colorAnimation = fillData.getGradientColor().createAnimation();
    colorAnimation.addUpdateListener(this);
    animationHost.addAnimation(colorAnimation);

    startPointAnimation = fillData.getStartPoint().createAnimation();
    startPointAnimation.addUpdateListener(this);
    animationHost.addAnimation(startPointAnimation);

    endPointAnimation = fillData.getEndPoint().createAnimation();
    endPointAnimation.addUpdateListener(this);
    animationHost.addAnimation(endPointAnimation);
  }

  @Override public void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha) {
    // Bounds must be filled before building, because the gradient coordinates are offsets from
    // their centre.
    getBounds(bounds, parentMatrix);
    // Any gradient type other than Linear is drawn as radial.
    if (gradientType == GradientType.Linear) {
      paint.setShader(buildLinearGradient());
    } else {
      paint.setShader(buildRadialGradient());
    }

    super.draw(canvas, parentMatrix, parentAlpha);
  }

  @Override public String getName() {
    return name;
  }

  @Override
  public void addColorFilter(@Nullable String layerName, @Nullable String contentName,
      @Nullable ColorFilter colorFilter) {
  }

  private LinearGradient buildLinearGradient() {
    int hash = getCacheHash();
    LinearGradient gradient = linearGradientCache.get(hash);
    if (gradient != null) {
      return gradient;
    }
    PointF startPoint = startPointAnimation.getValue();
    PointF endPoint = endPointAnimation.getValue();
    GradientColor gradientData = colorAnimation.getValue();
    int[] colors = gradientData.getColors();
    float[] positions = gradientData.getPositions();

    // Animated points are offsets from the bounds centre; for example, bounds (0,0,200,100) with a
    // start point of (10,-20) give (110,30), truncated to int.
    int startX = (int) (bounds.left + bounds.width() /2 + startPoint.x);
    int startY = (int) (bounds.top + bounds.height()/2 + startPoint.y);
    int endX = (int) (bounds.left + bounds.width() /2 + endPoint.x);
    int endY = (int) (bounds.top + bounds.height()/2 + endPoint.y);
    gradient =
        new LinearGradient(startX, startY, endX, endY, colors, positions, Shader.TileMode.CLAMP);
    linearGradientCache.put(hash, gradient);
    return gradient;
  }

  private RadialGradient buildRadialGradient() {
    int hash = getCacheHash();
    RadialGradient gradient = radialGradientCache.get(hash);
    if (gradient != null) {
      return gradient;
    }
    PointF startPoint = startPointAnimation.getValue();
    PointF endPoint = endPointAnimation.getValue();
    GradientColor gradientData = colorAnimation.getValue();
    int[] colors = gradientData.getColors();
    float[] positions = gradientData.getPositions();

    int startX = (int) (bounds.left + bounds.width() /2 + startPoint.x);
    int startY = (int) (bounds.top + bounds.height()/2 + startPoint.y);
    int endX = (int) (bounds.left + bounds.width() /2 + endPoint.x);
    int endY = (int) (bounds.top + bounds.height()/2 + endPoint.y);

    // The radius is the distance from start to end; for example, a start of (0,0) and an end of
    // (30,40) give 50.
    float r = (float) Math.hypot(endX - startX, endY - startY);
    gradient = new RadialGradient(startX, startY, r, colors, positions,
        Shader.TileMode.CLAMP);

    radialGradientCache.put(hash, gradient);
    return gradient;
  }

  // Cache key built from the current progress of the three animations.
  private int getCacheHash() {
    // Each progress value is scaled to a bucket index; with cacheSteps 100, a progress of 0.5
    // becomes 50.
    int startPointHash = Math.round(startPointAnimation.getProgress() * cacheSteps);
    int endPointHash = Math.round(endPointAnimation.getProgress() * cacheSteps);
    int colorHash = Math.round(colorAnimation.getProgress() * cacheSteps);
    // Zero buckets are skipped so they do not zero out the product; with all three at 0 the key is
    // 17, and with buckets 50, 0 and 10 it is 17*31*50*31*10 = 8,168,500.
    int hash = 17;
    if (startPointHash != 0) {
      hash = hash * 31 * startPointHash;
    }
    if (endPointHash != 0) {
      hash = hash * 31 * endPointHash;
    }
    if (colorHash != 0) {
      hash = hash * 31 * colorHash;
    }
    return hash;
  }
}
