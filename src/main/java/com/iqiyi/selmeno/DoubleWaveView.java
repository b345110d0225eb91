/*
 * Draws two scrolling wave lines made of quadratic curves around the view's vertical centre,
 * stroked with horizontal gradients. onLayout sizes both Wave objects and their shaders, and
 * setLevel turns an audio level into a target height. Each onDraw rebuilds both paths, which
 * scrolls them and eases their height toward the target. It then reposts invalidateTask, so
 * drawing keeps itself running at about 60 frames per second.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.velreren.basecore.uiutils.UIUtils;

/**
 * 音频波形的View(包含大小两条波形)
 */

public class DoubleWaveView extends View {
  private Paint largeWavePaint;
  private Paint smallWavePaint;
  private Path largeWavePath;
  private Path smallWavePath;
  private int[] largeWaveColors = { 0x0066D9FA, 0xFF55E6F9, 0xFF4CEDF9, 0x003AFAF7 };
  private int[] smallWaveColors = { 0x00A0FF24, 0xFF6FFD22, 0xFF57FD22, 0x0025FA1F };
  /**
   * Stops shared by both gradients; the first and last colours have zero alpha, so each line fades
   * out toward its left and right ends.
   */
  private float[] gradientStops = { 0.1f, 0.4f, 0.6f, 0.9f };

  // Level at which a wave reaches its full height
  private static final int LEVEL_LIMIT = 5000;
  private static final int BASE_HEIGHT = UIUtils.dip2px(4);
  private static final int LARGE_STEP = UIUtils.dip2px(11);
  private static final int SMALL_STEP = UIUtils.dip2px(7);

  private Wave largeWave;
  private Wave smallWave;

  public DoubleWaveView(Context context) {
    super(context);
    init();
  }

  public DoubleWaveView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public DoubleWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    largeWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    largeWavePaint.setStyle(Paint.Style.STROKE);
    largeWavePaint.setStrokeWidth(UIUtils.dip2px(1.5f));

    largeWavePath = new Path();

    smallWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    smallWavePaint.setStyle(Paint.Style.STROKE);
    smallWavePaint.setStrokeWidth(UIUtils.dip2px(2f));

    smallWavePath = new Path();

    // The large wave has 10 segments and 1.8 times the height; the small one has 9 segments, a
    // smaller scroll step and the plain height.
    largeWave = new Wave(LARGE_STEP, 10, 1.8f);
    smallWave = new Wave(SMALL_STEP, 9, 1.0f);
  }

  @Override
  protected void onDraw(Canvas canvas) {

    largeWave.buildPath(largeWavePath);
    smallWave.buildPath(smallWavePath);

    canvas.drawPath(largeWavePath, largeWavePaint);
    canvas.drawPath(smallWavePath, smallWavePaint);

    // Removing first keeps at most one pending frame.
    removeCallbacks(invalidateTask);
    postDelayed(invalidateTask, 1000 / 60);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    int w = getWidth();
    // h is half the view height; it is the baseline of both waves and, inside Wave, the largest
    // height a level can reach.
    int h = getHeight() / 2;

    largeWavePaint.setShader(new LinearGradient(0, h, w, h, largeWaveColors, gradientStops,
        Shader.TileMode.CLAMP));
    smallWavePaint.setShader(new LinearGradient(0, h, w, h, smallWaveColors, gradientStops,
        Shader.TileMode.CLAMP));

    largeWave.layout(w, h);
    smallWave.layout(w, h);
  }

  private Runnable invalidateTask = new Runnable() {
    @Override
    public void run() {
      invalidate();
    }
  };

  public void setLevel(float level) {
    if (largeWave != null) {
      largeWave.setTargetLevel(level);
    }
    if (smallWave != null) {
      smallWave.setTargetLevel(level);
    }
  }

  class Wave {

    private float amplitude;
    private int displayAmplitude = BASE_HEIGHT;
    private int targetAmplitude = BASE_HEIGHT;

    private int offset;
    private int pointSpacing;
    private int scrollStep;// 数字越大滚动的越快
    private int viewHeight;

    private List<CurveSegment> points;

    Wave(int step, int number, float amplitude) {
      scrollStep = step;
      this.amplitude = amplitude;
      points = new ArrayList<CurveSegment>();
      for (int i = 0; i < number; i++) {
        points.add(new CurveSegment());
      }
    }

    void layout(int width, int height) {
      viewHeight = height;
      // Four segments beyond the visible count are laid out off-screen, starting two spacings left
      // of the view, so the scrolled curve always spans the width. E.g. width 600 with 10 segments
      // gives spacing 100 and start offset -200.
      pointSpacing = width / (points.size() - 4);
      this.offset = pointSpacing * -2;// 实际有效的只有points.size()-4个点

      int x = offset;
      for (int i = 0; i < points.size(); i++) {
        x += pointSpacing;
        // Signs alternate, so neighbouring segments bulge to opposite sides of the baseline; two
        // spacings make one full up-and-down period.
        float a = i % 2 == 0 ? amplitude * -1 : amplitude;
        points.get(i).configure(pointSpacing, viewHeight, x - pointSpacing / 2, a);
      }
    }

    void setTargetLevel(float level) {
      // Levels above LEVEL_LIMIT use the full half height; below it, the height scales linearly up
      // from BASE_HEIGHT. E.g. with BASE_HEIGHT 10 and a half height of 100, level 2500 gives 10 +
      // 45 = 55. The scale uses viewHeight from the last layout.
      if (level > LEVEL_LIMIT) {
        this.targetAmplitude = viewHeight;
      } else {
        this.targetAmplitude = BASE_HEIGHT + (int) ((level * (viewHeight - BASE_HEIGHT)) / LEVEL_LIMIT);
      }
    }

    void buildPath(Path path) {

      path.reset();

      // Wrapping back by two spacings, one full period, keeps offset within (-2 spacings, 0] with
      // no visible jump.
      offset += scrollStep;
      if (offset > 0) {
        offset -= pointSpacing * 2;
      }

      if (scrollStep == 6) {
        Log.d("####", "deltaX" + offset);
      }

      // 动画逼近目标值
      if (displayAmplitude != targetAmplitude) {
        if (displayAmplitude < targetAmplitude) {
          // Moves a third of the gap plus one per frame and clamps at the target. The +1 lets it
          // reach the target even when integer division of a small gap gives 0. E.g. 10 toward 40
          // goes 21, 28, 33 and so on.
          displayAmplitude += (targetAmplitude - displayAmplitude) / 3 + 1;
          if (displayAmplitude > targetAmplitude) {
            displayAmplitude = targetAmplitude;
          }
        } else {
          displayAmplitude -= (displayAmplitude - targetAmplitude) / 3 + 1;
          if (displayAmplitude < targetAmplitude) {
            displayAmplitude = targetAmplitude;
          }
        }
      }

      for (CurveSegment element : points) {
        element.addCurve(path, displayAmplitude, offset);
      }
    }
  }

  class CurveSegment {

    int segmentWidth;
    int baseY;
    float controlX;
    float amplitude;
    float endX, endY;

    CurveSegment() {
    }

    void configure(int w, int h, int startX, float sign) {
      segmentWidth = w;
      baseY = h;
      controlX = startX;
      amplitude = sign;
      endX = controlX + segmentWidth / 2;
      endY = baseY;
    }

    void addCurve(Path path, int level, int offset) {
      // The control point sits amplitude × level from the baseline; e.g. level 55 with factor -1.8
      // puts it 99px above. Each curve ends back on the baseline.
      int controlY = (int) (baseY + amplitude * level);
      path.quadTo(controlX + offset, controlY, endX + offset, endY);
    }

  }
}
