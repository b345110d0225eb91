/*
 * Draws three overlapping wave lines, each a sum of sines sampled at every pixel column around the
 * vertical centre. A main-thread Handler reruns frameRunnable every 16ms to advance phase, rebuild
 * the paths and invalidate. Visibility changes and detaching stop or restart that loop. setVolume
 * maps a volume to amplitude through an ease-out curve, and seed varies the phase of the two rear
 * waves and the third sine term of all three.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

/**
 * Simple audio level wave view.
 */

public class WaveView extends android.view.View {
  private static final String TAG = "WaveView";
  private static final int WAVE_PERIOD = 16000;

  private Paint frontPaint;
  private Paint midPaint;
  private Paint backPaint;
  private Path frontPath;
  private Path midPath;
  private Path backPath;

  private int viewWidth;
  private int viewHeight;

  /**
   * Scroll position in pixels; it grows by three times speed each frame.
   */
  private float phase;
  private float amplitude = MIN_AMPLITUDE;
  /**
   * Capped in onSizeChanged at half the view height.
   */
  private int maxAmplitude = MAX_AMPLITUDE;
  private Handler handler;

  private float strokeWidth = ViewUtils2.dpToPx(1.5f);
  private float speed = ViewUtils2.dpToPx(1f);
  /**
   * A random value in [0, 1) that offsets the rear waves and scales the third sine term; setVolume
   * replaces it when the volume goes quiet.
   */
  private float seed;

  private Runnable frameRunnable = new Runnable() {
    @Override
    public void run() {
      phase += 3 * speed;
      // Reset the phase before it grows too large
      if (phase > 9.223372E18F) {
        phase = 0;
      }
      updatePaths();
      invalidate();
      handler.postDelayed(this, 16);
    }
  };

  public WaveView(Context context) {
    super(context);
    init(context, null, 0, 0);
  }

  public WaveView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs, 0, 0);
  }

  public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs, defStyleAttr, 0);
  }

  @RequiresApi(api = 21)
  public WaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,
           int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init(context, attrs, defStyleAttr, defStyleRes);
  }

  private Paint createPaint(float strokeWidth, int color) {
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    paint.setDither(true);
    paint.setStrokeWidth(strokeWidth);
    paint.setColor(color);
    paint.setStyle(Paint.Style.STROKE);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    return paint;
  }

  private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    frontPaint = createPaint(strokeWidth, 0xff0fc90a);
    midPaint = createPaint(speed, 0xff7ac6ff);
    backPaint = createPaint(speed, 0xffb6fbb5);
    frontPath = new Path();
    midPath = new Path();
    backPath = new Path();

    // The frame loop starts as soon as the view is built.
    handler = new Handler(Looper.getMainLooper());
    handler.post(frameRunnable);
    seed = (float) Math.random();
  }

  private static final int MIN_AMPLITUDE = ViewUtils2.dpToPx(5);
  private static final int MAX_AMPLITUDE = ViewUtils2.dpToPx(60);

  @Override
  protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
    super.onVisibilityChanged(changedView, visibility);
    // Becoming visible restarts the loop; any other visibility removes the pending frame, which
    // stops it, because each frame schedules the next.
    if (visibility == VISIBLE) {
      handler.post(frameRunnable);
    } else {
      handler.removeCallbacks(frameRunnable);
    }
  }

  @Override
  protected void onWindowVisibilityChanged(int visibility) {
    super.onWindowVisibilityChanged(visibility);
    if (visibility == VISIBLE) {
      handler.post(frameRunnable);
    } else {
      handler.removeCallbacks(frameRunnable);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    handler.removeCallbacks(frameRunnable);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    viewWidth = w;
    viewHeight = h;
    // E.g. a 100px tall view caps the amplitude at 50px, so the wave stays inside the view at its
    // extremes.
    maxAmplitude = Math.min(MAX_AMPLITUDE, viewHeight / 2);
    updatePaths();
    invalidate();
  }

  private void updatePaths() {
    buildWavePath(frontPath, 0.25f, 0.5f, 0);
    buildWavePath(midPath, 0.17f, 0.7f, 10 * speed * seed);
    buildWavePath(backPath, 0.34f, 0.9f, 17 * speed * seed);
  }

  private void buildWavePath(Path path, float offset, float ratio, float phaseOffset) {
    path.reset();
    float y = computeY(0, offset, ratio, phaseOffset);
    path.moveTo(0, y);
    // One vertex per pixel column, from 0 to viewWidth inclusive.
    for (int x = 1; x <= viewWidth; x++) {
      y = computeY(x, offset, ratio, phaseOffset);
      path.lineTo(x, y);
    }
  }

  /**
   * Computes the wave's y at x as a sum of sines.
   */
  private float computeY(int x, float offset, float ratio, float phaseOffset) {
    // step = 2 / width makes the base sine run two full periods across the view; (int) truncates x
    // - phase before scaling.
    float step = 2.0F / viewWidth;
    double radian = (int) (x - phase) * (2 * Math.PI) * step;
    double sum = Math.sin(radian - phaseOffset)
         + ratio / 2.0F * (Math.sin((0.95 - offset) * radian) + Math.sin((offset + 0.95) * radian))
         + Math.sin((radian + phaseOffset) * seed);

    // Each sine is at most 1 in size, so the sum lies within ±(ratio + 2); dividing by that keeps
    // y within amplitude of the centre line.
    return amplitude * (float) sum / (ratio + 2.0F) + viewHeight / 2;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Drawn back to front, so the front line ends up on top.
    canvas.drawPath(backPath, backPaint);
    canvas.drawPath(midPath, midPaint);
    canvas.drawPath(frontPath, frontPaint);
  }

  private int seedPending = 0;

  public void setVolume(float volume) {
    float base = 16000f;
    // A volume below 1000 picks a new seed once; seedPending blocks further reseeds until the
    // volume reaches 1000 again.
    if (volume < 1000 && seedPending == 0) {
      seed = (float) Math.random();
      seedPending = 1;
    } else if (volume >= 1000) {
      seedPending = 0;
    }
    float progress = volume / base;
    // The ease-out curve 2p - p² peaks at 1 when the volume equals 16000; e.g. volume 8000 gives p
    // 0.5, which maps to 0.75 of the range from MIN_AMPLITUDE to maxAmplitude.
    progress = -progress * progress + 2 * progress;
    setAmplitude(MIN_AMPLITUDE + (maxAmplitude - MIN_AMPLITUDE) * progress);
  }

  public void setAmplitude(float amplitude) {
    // Rebuilds the paths at once instead of waiting for the next frame.
    this.amplitude = amplitude;
    updatePaths();
    invalidate();
  }

}
