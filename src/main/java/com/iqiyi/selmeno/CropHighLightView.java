/*
 * Draws a resizable crop window over an image area and lets the user move it, drag an edge or
 * corner, or pinch it. Callers give the window a size with setCropSize and the image area with
 * setImageRect. The image area receives the dim layer in onDraw and also bounds every move and
 * resize. onTouchEvent picks a gesture mode on touch-down through updateTouchMode and stores it in
 * the MODE_MASK bits of touchMode. On each move it passes finger or pinch deltas to moveOrResize,
 * which changes cropRect in place and invalidates, and onDraw then redraws the dim layer, grid and
 * corners.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 底图高亮裁剪框的View类
 */

public class CropHighLightView extends View {

  private static final String TAG = "CropHighLightView";
  /**
   * Bits of touchMode that hold the gesture mode; clearing them with &= ~MODE_MASK resets the mode
   * to none. The mode values are whole codes compared with ==, not separate flags: OR-ing two of
   * them gives another code, e.g. MODE_LEFT | MODE_RIGHT equals MODE_TOP.
   */
  private static final int MODE_MASK = 0x1f00;
  private static final int MODE_MOVE = 0x100;
  private static final int MODE_SCALE = 0x1000;
  private static final int MODE_LEFT = 0x1100;
  private static final int MODE_RIGHT = 0x1200;
  private static final int MODE_TOP = 0x1300;
  private static final int MODE_BOTTOM = 0x1400;
  private static final int MODE_TOP_LEFT = 0x1500;
  private static final int MODE_BOTTOM_LEFT = 0x1600;
  private static final int MODE_TOP_RIGHT = 0x1700;
  private static final int MODE_BOTTOM_RIGHT = 0x1800;

  /**
   * updateTouchMode ORs a mode into this field, so it relies on the mode bits having been cleared
   * by the previous ACTION_UP or ACTION_CANCEL.
   */
  private int touchMode;
  private Paint gridPaint;
  /**
   * The crop window shrunk by cornerThickness on every side; onDraw recomputes it before drawGrid
   * reads it.
   */
  private RectF insetRect;
  private Path clipPath;
  private RectF cropRect;
  private boolean locked = false;
  private int gridCount = 3;
  private int gridLineWidth = 1;
  /**
   * Defaults like this one are replaced by density-scaled values in init.
   */
  private int touchTolerance = 30;
  private float minWidth = 80;
  private float minHeight = 80;
  /**
   * Origin for the next single-finger delta; it is moved to the remaining finger when a pinch
   * drops to one finger.
   */
  private float lastTouchX;
  private float lastTouchY;
  private Paint cornerPaint;
  private Paint dimPaint;
  private int cornerThickness;
  private int cornerLength;
  private RectF imageRect;
  /**
   * Holds the same RectF object as imageRect; it limits moves and resizes, so setImageRect must be
   * called before a touch reaches moveOrResize.
   */
  private RectF imageBounds;
  private float lastPinchDistance = 0.0f;
  /**
   * Minimum change in finger distance, in pixels, before a pinch step is applied, so small jitter
   * builds up instead of resizing on every event.
   */
  private float pinchThreshold;

  public CropHighLightView(Context context) {
    super(context);
    init();
  }

  public CropHighLightView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public CropHighLightView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    gridPaint = new Paint();
    // 开启抗锯齿，让画出来的线条更清晰
    gridPaint.setAntiAlias(true);
    gridPaint.setColor(Color.parseColor("#ffffff"));
    gridPaint.setStyle(Paint.Style.FILL);

    cornerPaint = new Paint();
    cornerPaint.setAntiAlias(true);
    cornerPaint.setColor(Color.parseColor("#0bbe06"));
    cornerPaint.setStyle(Paint.Style.FILL);

    // 底图变暗的画笔
    dimPaint = new Paint();
    dimPaint.setARGB(0x7D, 0x00, 0x00, 0x00);

    clipPath = new Path();
    insetRect = new RectF();

    // Sizes are given in dp and converted once here, so the window behaves the same at any screen
    // density.
    pinchThreshold = dpToPx(2);

    touchTolerance = dpToPx(15);

    minWidth = dpToPx(40);
    minHeight = dpToPx(40);

    gridLineWidth = dpToPx(1);

    cornerLength = dpToPx(20);
    cornerThickness = dpToPx(2);

    // canvas.clipPath, used in onDraw, is not supported by hardware acceleration below API 18, so
    // the view draws in software there.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
      setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
  }

  public void setCropSize(float width, float height) {
    // Places a new window at the view's top-left corner and drops any earlier position; no redraw
    // is requested here.
    this.cropRect = new RectF(0, 0, width, height);
  }

  public void setImageRect(RectF imageRect) {
    this.imageRect = imageRect;
    imageBounds = imageRect;
  }

  public RectF getCropRect() {
    // Returns the live rect that touch handling keeps changing, not a snapshot.
    return cropRect;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Nothing is drawn until setCropSize has been called; imageRect must be set by then too, since
    // the dim layer fills it.
    if (clipPath != null && cropRect != null) {
      // First go inset the viewfinder window
      insetRect.set(cropRect);
      insetRect.inset(cornerThickness, cornerThickness);

      canvas.save();
      // Also, dim everything outside the inner viewfinder
      clipPath.reset();
      clipPath.addRect(insetRect, Path.Direction.CW);

      // DIFFERENCE cuts the inner window out of the clip, so the dim fill covers the image
      // everywhere except inside insetRect. save/restore limits that clip to the dim pass, so the
      // grid and corners draw unclipped.
      canvas.clipPath(clipPath, Region.Op.DIFFERENCE);
      canvas.drawRect(imageRect, dimPaint);
      canvas.restore();
      drawGrid(canvas);
      drawCorners(canvas);
    }
  }

  private void drawGrid(Canvas canvas) {
    float left = insetRect.left;
    float right = insetRect.right;
    float top = insetRect.top;
    float bottom = insetRect.bottom;
    float width = right - left;
    float height = bottom - top;

    // E.g. a 300px wide inset with gridCount 3 puts vertical lines at left+0, 100, 200 and 300.
    float horizontalGridSpace = width / gridCount;
    float verticalGridSpace = height / gridCount;
    float lineWidth = gridLineWidth;

    for (int i = 0; i <= gridCount; i++) {
      float x = left + (i * horizontalGridSpace);
      float rightX = x + lineWidth;
      float y = top + (i * verticalGridSpace);
      float rightY = y + lineWidth;

      // The last line would start on the right or bottom edge and spill outside, so it is shifted
      // back by lineWidth: 299..300 instead of 300..301 for a 300px span.
      if (i == gridCount) {
        x -= lineWidth;
        rightX -= lineWidth;
        y -= lineWidth;
        rightY -= lineWidth;
      }
      canvas.drawRect(x, top, rightX, bottom, gridPaint);
      canvas.drawRect(left, y, right, rightY, gridPaint);
    }
  }

  /**
   * Draws an L-shaped bracket at each corner of the full cropRect, each arm cornerLength long and
   * cornerThickness wide, over the band between cropRect and insetRect.
   */
  private void drawCorners(Canvas canvas) {
    float left = cropRect.left;
    float right = cropRect.right;
    float top = cropRect.top;
    float bottom = cropRect.bottom;
    RectF rect = cropRect;

    // 左上角
    canvas.drawRect(rect.left, rect.top, rect.left + cornerLength, rect.top + cornerThickness, cornerPaint);
    canvas.drawRect(rect.left, rect.top, rect.left + cornerThickness, rect.top + cornerLength, cornerPaint);
    // 右上角
    canvas.drawRect(right - cornerLength, top, right, top + cornerThickness, cornerPaint);
    canvas.drawRect(right - cornerThickness, top, right, top + cornerLength, cornerPaint);
    // 左下角
    canvas.drawRect(left, bottom - cornerThickness, left + cornerLength, bottom, cornerPaint);
    canvas.drawRect(left, bottom - cornerLength, left + cornerThickness, bottom, cornerPaint);
    // 右下角
    canvas.drawRect(right - cornerLength, bottom - cornerThickness, right, bottom, cornerPaint);
    canvas.drawRect(right - cornerThickness, bottom - cornerLength, right, bottom, cornerPaint);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Returning false on ACTION_DOWN while locked or before setCropSize leaves the gesture
    // unconsumed, so its later events do not arrive here.
    if (locked || cropRect == null) {
      return false;
    }

    int action = event.getActionMasked();
    switch (action) {
      case MotionEvent.ACTION_DOWN:
        lastTouchX = event.getX();
        lastTouchY = event.getY();

        updateTouchMode(lastTouchX, lastTouchY);
        Logger.log(TAG, "mode = ", " = ", touchMode);
        Logger.log(TAG, "ACTION_DOWN id", " = ", event.getPointerId(event.getActionIndex()));
        break;

      case MotionEvent.ACTION_MOVE:
        // With one finger, the delta since the previous event drives a move or an edge resize, and
        // then the origin advances so no motion is counted twice.
        if (event.getPointerCount() == 1) {
          float deltaX = event.getX() - lastTouchX;
          float deltaY = event.getY() - lastTouchY;

          moveOrResize(deltaX, deltaY);

          lastTouchX = event.getX();
          lastTouchY = event.getY();
        } else if (event.getPointerCount() > 1) {
          float distance = getPinchDistance(event);
          float pinchDiff = lastPinchDistance - distance;

          // The baseline distance only advances when a step is applied, so a slow pinch builds up
          // until it reaches pinchThreshold. The difference is positive when the fingers close,
          // which shrinks the window in MODE_SCALE, and negative when they spread.
          if (Math.abs(pinchDiff) >= pinchThreshold) {
            pinchDiff = lastPinchDistance - distance;
            moveOrResize(pinchDiff, pinchDiff);
            lastPinchDistance = distance;
          }
        }

        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        touchMode &= ~MODE_MASK;
        Logger.log(TAG, "ACTION_UP id", " = ", event.getPointerId(event.getActionIndex()));
        lastPinchDistance = 0.0f;
        break;

      case MotionEvent.ACTION_POINTER_DOWN:
        Logger.log(TAG, "ACTION_POINTER_DOWN id", " = ", event.getPointerId(event.getActionIndex()));
        // A second finger switches to pinch scaling, whatever edge or corner mode the first finger
        // chose.
        lastPinchDistance = getPinchDistance(event);
        touchMode &= ~MODE_MASK;
        touchMode |= MODE_SCALE;
        break;

      case MotionEvent.ACTION_POINTER_UP:
        Logger
                .log(TAG, "ACTION_POINTER_UP id", " = ", event.getPointerId(event.getActionIndex()),
                        "count = ", event.getPointerCount());
        lastPinchDistance = getPinchDistance(event);
        // Two pointers before this event means one finger stays down. The gesture becomes a move
        // and the origin jumps to that finger (index 1 if index 0 lifted, else index 0), so the
        // next delta does not include the gap between the fingers.
        if (event.getPointerCount() == 2) {
          touchMode &= ~MODE_MASK;
          touchMode |= MODE_MOVE;
          int pointerIndex = event.getActionIndex() == 0 ? 1 : 0;
          lastTouchX = event.getX(pointerIndex);
          lastTouchY = event.getY(pointerIndex);
        } else {
          // Distance between the two pointers that remain down
          int pointerIndex = 0;
          int otherIndex = 2;
          // Picks two of the first three pointers, skipping the lifted one: lifted 0 gives 1 and
          // 2, lifted 1 gives 0 and 2, any other gives 0 and 1.
          if (event.getActionIndex() == 0) {
            pointerIndex = 1;
          } else if (event.getActionIndex() != 1) {
            otherIndex = 1;
          }
          float deltaX = event.getX(pointerIndex) - event.getX(otherIndex);
          float deltaY = event.getY(pointerIndex) - event.getY(otherIndex);
          lastPinchDistance = (float) Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
        }

        break;

      default:
        Logger.log(TAG, "ACTION", " = ", event.getAction());

    }

    return true;
  }

  /**
   * Distance between pointers 0 and 1, or 0 when only one pointer is down.
   */
  private float getPinchDistance(MotionEvent event) {
    float distance = 0.0f;
    if (event.getPointerCount() > 1) {
      float deltaX = (event.getX(0) - event.getX(1));
      float deltaY = (event.getY(0) - event.getY(1));
      distance = (float) Math.sqrt(Math.pow(deltaX, 2) + Math.pow(deltaY, 2));
    }
    return distance;
  }

  /**
   * Corner bands take priority over edges, so a touch near both the left and top lines starts a
   * top-left drag. A touch near an edge line but outside the window's span on the other axis falls
   * back to MODE_MOVE. So does any touch away from all edges, including one outside the window.
   */
  private void updateTouchMode(float x, float y) {
    float left = cropRect.left;
    float right = cropRect.right;
    float top = cropRect.top;
    float bottom = cropRect.bottom;

    // Left is tested before right, so if both bands contain x, the left edge wins.
    if (isNearEdge(x, left)) {
      if (isNearEdge(y, top)) {
        touchMode |= MODE_TOP_LEFT;
      } else if (isNearEdge(y, bottom)) {
        touchMode |= MODE_BOTTOM_LEFT;
      } else if (top < y && y < bottom) {
        touchMode |= MODE_LEFT;
      } else {
        touchMode |= MODE_MOVE;
      }
    } else if (isNearEdge(x, right)) {
      if (isNearEdge(y, top)) {
        touchMode |= MODE_TOP_RIGHT;
      } else if (isNearEdge(y, bottom)) {
        touchMode |= MODE_BOTTOM_RIGHT;
      } else if (top < y && y < bottom) {
        touchMode |= MODE_RIGHT;
      } else {
        touchMode |= MODE_MOVE;
      }
    } else if (isNearEdge(y, top)) {
      if (left < x && x < right) {
        touchMode |= MODE_TOP;
      } else {
        touchMode |= MODE_MOVE;
      }
    } else if (isNearEdge(y, bottom)) {
      if (left < x && x < right) {
        touchMode |= MODE_BOTTOM;
      } else {
        touchMode |= MODE_MOVE;
      }
    } else {
      touchMode |= MODE_MOVE;
    }
  }

  private boolean isNearEdge(float touchX, float edgeX) {
    // An inclusive band of touchTolerance on each side of the line; e.g. with edge 100 and
    // tolerance 41, any value from 59 to 141 counts.
    return edgeX - touchTolerance <= touchX && touchX <= edgeX + touchTolerance;
  }

  private void moveOrResize(float deltaX, float deltaY) {
    switch (touchMode & MODE_MASK) {
      case MODE_MOVE:
        float left = cropRect.left + deltaX;
        float right = cropRect.right + deltaX;
        float top = cropRect.top + deltaY;
        float bottom = cropRect.bottom + deltaY;

        float offsetX = 0;
        float offsetY = 0;

        // Each axis moves only if the whole window stays inside imageBounds; otherwise that axis
        // holds still while the other may still move. E.g. with bounds left 0, window left 5 and
        // deltaX -10, the new left -5 is outside, so only the vertical part applies.
        if (left < imageBounds.left || right > imageBounds.right) {
          offsetX = 0;
        } else {
          offsetX = deltaX;
        }

        if (top < imageBounds.top || bottom > imageBounds.bottom) {
          offsetY = 0;
        } else {
          offsetY = deltaY;
        }

        cropRect.offset(offsetX, offsetY);
        break;

      case MODE_SCALE:

        // Pinch deltas are doubled and split half per side, so the window keeps its centre. E.g.
        // width 300, minWidth 80, delta 5: 300 - 10 > 80, so it is inset 5 per side to 290. If the
        // shrink would pass the minimum, e.g. width 100 and delta 15, it is inset by (100 - 80) /
        // 2, so the width lands on 80.
        float newWidth = cropRect.width();
        float newHeight = cropRect.height();
        deltaX *= 2;
        deltaY *= 2;
        if (newWidth - deltaX > minWidth) {
          newWidth = deltaX;
        } else {
          newWidth -= minWidth;
        }
        if (newHeight - deltaY > minHeight) {
          newHeight = deltaY;
        } else {
          newHeight -= minHeight;
        }

        cropRect.inset(newWidth / 2, newHeight / 2);
        // Growing can push the window past the image, so it is clipped back to imageBounds;
        // intersect leaves it unchanged if the two do not overlap.
        cropRect.intersect(imageBounds);
        break;

      case MODE_LEFT:
        if (canResize(deltaX, cropRect.left, imageBounds.left, cropRect.right, minWidth, 1)) {
          cropRect.left += deltaX;
        }
        break;
      case MODE_RIGHT:
        if (canResize(deltaX, cropRect.right, imageBounds.right, cropRect.left, minWidth, 2)) {
          cropRect.right += deltaX;
        }
        break;
      case MODE_TOP:
        if (canResize(deltaY, cropRect.top, imageBounds.top, cropRect.bottom, minHeight, 1)) {
          cropRect.top += deltaY;
        }
        break;
      case MODE_BOTTOM:
        if (canResize(deltaY, cropRect.bottom, imageBounds.bottom, cropRect.top, minHeight, 2)) {
          cropRect.bottom += deltaY;
        }
        break;

      // Corner modes test each axis on its own, so one axis can still move while the other is
      // blocked.
      case MODE_TOP_LEFT:
        if (canResize(deltaX, cropRect.left, imageBounds.left, cropRect.right, minWidth, 1)) {
          cropRect.left += deltaX;
        }
        if (canResize(deltaY, cropRect.top, imageBounds.top, cropRect.bottom, minHeight, 1)) {
          cropRect.top += deltaY;
        }
        break;

      case MODE_BOTTOM_LEFT:
        if (canResize(deltaX, cropRect.left, imageBounds.left, cropRect.right, minWidth, 1)) {
          cropRect.left += deltaX;
        }
        if (canResize(deltaY, cropRect.bottom, imageBounds.bottom, cropRect.top, minHeight, 2)) {
          cropRect.bottom += deltaY;
        }
        break;

      case MODE_TOP_RIGHT:
        if (canResize(deltaX, cropRect.right, imageBounds.right, cropRect.left, minWidth, 2)) {
          cropRect.right += deltaX;
        }
        if (canResize(deltaY, cropRect.top, imageBounds.top, cropRect.bottom, minHeight, 1)) {
          cropRect.top += deltaY;
        }
        break;

      case MODE_BOTTOM_RIGHT:
        if (canResize(deltaX, cropRect.right, imageBounds.right, cropRect.left, minWidth, 2)) {
          cropRect.right += deltaX;
        }
        if (canResize(deltaY, cropRect.bottom, imageBounds.bottom, cropRect.top, minHeight, 2)) {
          cropRect.bottom += deltaY;
        }
        break;

    }

    // Redraws after every call, even when no side changed.
    invalidate();
  }

  private int dpToPx(int dp) {
    float density = Resources.getSystem().getDisplayMetrics().density;
    // Rounds to the nearest pixel using the system display density; e.g. 15dp at density 2.75
    // gives 41.25 + 0.5, truncated to 41.
    return (int) (dp * density + 0.5f);

  }

  // type 1 : + 2: -
  private boolean canResize(float deltaValue, float sideValue, float imageSideValue, float oppositeSideValue,
           float minDim, int type) {

    // Type 1 is for a left or top side: the new position must not go below the image edge and must
    // stay at least minDim before the opposite side. Type 2 mirrors this for a right or bottom
    // side. E.g. left 100, right 200, minWidth 80, delta 30: 130 + 80 = 210 exceeds 200, so the
    // drag is refused. Any other type returns false.
    switch (type) {
      case 1:
        if (sideValue + deltaValue < imageSideValue || sideValue + deltaValue + minDim > oppositeSideValue) {
          return false;
        }
        return true;

      case 2:
        if (sideValue + deltaValue > imageSideValue || sideValue + deltaValue - minDim < oppositeSideValue) {
          return false;
        }
        return true;
    }
    return false;
  }
}
