/*
 * Draws a round progress indicator that spins an arc while loading and can then settle into one of
 * two result marks: a ring with a check for STATE_ONE, or a ring with a vertical line and a dot
 * for STATE_TWO. onBoundsChange builds the ring bounds and both mark paths. start() and
 * switchState() drive startAnimation, which swaps between an endless loop animator and a one-shot
 * mark animator. Each animator frame goes through updateArc, which rewrites the shared arcPath and
 * the angle fields that draw() then paints. One shared listener moves pending states forward and
 * reports start, end, cancel and repeat events to an optional StateListener.
 */
package com.iqiyi.selmeno;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class CircleLoadingDrawable extends Drawable implements Animatable{
    /**
     * Called from every animator callback with the current state and an event code; finished is
     * true only on the end event of a non-looping animator.
     */
    public interface StateListener{
        /**
         * @param state 当前状态
         * @param event 1 开始，2 结束，3 取消，4 重复
         * @param finished 非循环状态的动画是否播放完毕
         */
        void onStateChanged(int state, int event, boolean finished);
    }

    private static final int GREEN = Color.parseColor("#77F27E");
    /**
     * START_COLOR is also the default firstColor, and draw() compares against it to decide whether
     * the check gets its own stroke color.
     */
    private static final int START_COLOR = GREEN;
    private static final int ORANGE = Color.parseColor("#FFA800");
    /**
     * updateArc moves the arc tail on the accelerating curve and the head on the decelerating one,
     * so each cycle the arc grows and then shrinks.
     */
    private static final Interpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    private static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();

    private StateListener stateListener;
    /**
     * Field initializers run before the constructor, so the paint set up there already gets this
     * 4dp width in pixels.
     */
    private int strokeWidth = dpToPx(4);
    private int baseColor = GREEN;
    private int firstColor = START_COLOR;
    private int secondColor = ORANGE;
    /**
     * Kept apart from the paint because each setColor in draw() also replaces the paint's alpha,
     * so it is reapplied after every color change.
     */
    private int alpha = 255;

    private long duration = 800;
    /**
     * Tail and head angles of the spinning arc in degrees, not reduced mod 360; onAnimationRepeat
     * reads them to pick the next startOffset.
     */
    private float arcStart = 0.f;
    private float arcEnd = 0.f;
    /**
     * Added to every arc angle; -90 starts the arc at the top of the ring, and each loop repeat
     * flips it between -90 and 90.
     */
    private float startOffset = -90;
    /**
     * True while the endless loop animator runs; draw() and updateArc use it to tell the spin-in
     * phase of STATE_ONE and STATE_TWO from the mark phase.
     */
    private boolean looping = false;
    /**
     * Set when the STATE_TWO mark animator ends, so the dot appears only after the line has
     * finished drawing.
     */
    private boolean showDot = false;
    /**
     * Angle where the arc tail parks before the ring closes: 200 is where checkPath begins, and
     * -90 is the top of the ring where exclamationPath begins.
     */
    private int targetAngle = 200;

    public static final int LOOP_STATE = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    /**
     * Idle state: draw() has no case for it, so nothing is painted until an animation starts.
     */
    public static final int ORIGIN_STATE = 3;
    private int state = ORIGIN_STATE;
    /**
     * State requested while idle; the listener hands it over at the next start or repeat of the
     * loop animator.
     */
    private int pendingState = ORIGIN_STATE;
    private ValueAnimator animator;
    /**
     * False until onBoundsChange has built arcBounds and both mark paths; startAnimation does
     * nothing before then.
     */
    private boolean pathsReady = false;
    /**
     * Records a start request. startAnimation clears it, so it stays true only when startAnimation
     * returned early because no bounds were set yet; onBoundsChange or setVisible then launch the
     * loop.
     */
    private boolean running = false;

    private Paint paint;
    private RectF arcBounds;
    private PathMeasure pathMeasure;
    private Path checkPath;
    private Path arcPath;
    private Path exclamationPath;
    private PaintFlagsDrawFilter drawFilter;
    private Animator.AnimatorListener animatorListener;

    public CircleLoadingDrawable() {
        super();
        paint = new Paint();
        paint.setColor(baseColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(strokeWidth);
        paint.setAntiAlias(true);
        pathMeasure = new PathMeasure();
        arcPath = new Path();
        // Used by draw() to turn on anti-aliasing and bitmap filtering on the canvas itself, not
        // only on the paint.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // Created once and shared by the loop animator and both mark animators.
        animatorListener = createAnimatorListener();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        paint.setAlpha(alpha);
        switch(state){
            case LOOP_STATE:
                paint.setColor(baseColor);
                paint.setAlpha(alpha);
                canvas.drawPath(arcPath, paint);
                break;
            case STATE_ONE:
                // While spinning into a mark, updateArc has already set the paint to a color
                // blended from baseColor toward firstColor, so the arc is drawn as it is.
                if (looping) {
                    canvas.drawPath(arcPath, paint);
                } else {
                    // In the mark phase the full ring is drawn in firstColor and the growing check
                    // segment is drawn over it.
                    paint.setColor(firstColor);
                    paint.setAlpha(alpha);
                    canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.width() / 2, paint);
                    if (firstColor == START_COLOR) {
                        paint.setColor(Color.parseColor("#23D41E"));
                        paint.setAlpha(alpha);
                    }
                    // Rounds the check's bend for this path only; clearing it afterwards keeps the
                    // ring and the arc drawn with plain joins.
                    paint.setPathEffect(new CornerPathEffect(8f));
                    canvas.drawPath(arcPath, paint);
                    paint.setPathEffect(null);
                }
                break;
            case STATE_TWO:
                if (looping) {
                    canvas.drawPath(arcPath, paint);
                } else {
                    paint.setColor(secondColor);
                    paint.setAlpha(alpha);
                    canvas.drawCircle(arcBounds.centerX(), arcBounds.centerY(), arcBounds.width() / 2, paint);
                    if (secondColor == ORANGE) {
                        paint.setColor(Color.parseColor("#FF7E00"));
                        paint.setAlpha(alpha);
                    }
                    canvas.drawPath(arcPath, paint);
                    if (showDot) {
                        // The dot sits 1.1 * width / 4 = 0.55 * radius below center, under the
                        // line's end at 0.25 * radius. The normal stroke width is restored after
                        // the dot.
                        paint.setStrokeWidth(1.2f * strokeWidth);
                        canvas.drawPoint(arcBounds.centerX(), arcBounds.centerY() + 1.1f * arcBounds.width() / 4, paint);
                        paint.setStrokeWidth(strokeWidth);
                    }
                }
                break;
        }
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * Takes pixels, not dp; reset() and the dot drawing both return the paint to this value.
     */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Any state other than STATE_ONE or STATE_TWO sets the loop color; draw() reads these fields
     * on every frame.
     */
    public void setColorForState(int state, @ColorInt int color) {
        if (state == STATE_ONE) {
            firstColor = color;
        } else if (state == STATE_TWO) {
            secondColor = color;
        } else {
            baseColor = color;
        }
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        int width = bounds.width();
        int height = bounds.height();
        int centerX = width / 2;
        int centerY = height / 2;
        // For 100 x 80 px bounds at density 2, dpToPx(10) is 20, so radius is (80 - 20) / 2 = 30
        // and arcBounds spans 20..80 by 10..70, a 5dp gap from the shorter side.
        int radius = (Math.min(width, height) - dpToPx(10)) / 2;

        // A running animation is stopped, which resets state to ORIGIN_STATE, and running is set
        // again so the loop restarts below with the new bounds; any pending or mark state is
        // dropped.
        if(isRunning()){
            stop();
            running = true;
        }
        arcBounds = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        //创建路径，当状态为1时，为对勾路径；当状态为2时，为叹号路径
        checkPath = new Path();
        // The check starts on the ring at 200 degrees, the point (cx - r cos 20°, cy - r sin 20°),
        // which is why STATE_ONE's targetAngle is 200: the arc tail parks where the check begins.
        checkPath.moveTo((float) (arcBounds.centerX() - radius * Math.cos(Math.PI / 9)),
                (float) (arcBounds.centerY() - radius * Math.sin(Math.PI / 9)));
        // The bend and the end point are fractions of the radius, so the check scales with the
        // bounds.
        checkPath.lineTo(arcBounds.centerX() - 0.103f * radius, arcBounds.centerY() + 0.347f * radius);
        checkPath.lineTo(arcBounds.centerX() + 0.49f * radius, arcBounds.centerY() - 0.347f * radius);
        exclamationPath = new Path();
        // The line runs from the top of the ring, the -90 degree point used as STATE_TWO's
        // targetAngle, down to a quarter radius below center.
        exclamationPath.moveTo(arcBounds.centerX(), arcBounds.centerY() - radius);
        exclamationPath.lineTo(arcBounds.centerX(), arcBounds.centerY() + radius / 4f);

        pathsReady = true;
        if(running){
            startAnimation(LOOP_STATE);
        }
    }

    @Override
    public void start() {
        running = true;
        startAnimation(LOOP_STATE);
    }

    @Override
    public void stop() {
        running = false;
        if (animator != null) {
            animator.cancel();
            // Removing the update listeners stops further updateArc calls; reset() then returns
            // every state field to its default.
            animator.removeAllUpdateListeners();
            reset();
        }
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        // super returns true only when visibility actually changed, so repeated calls with the
        // same value do nothing here.
        boolean res = super.setVisible(visible, restart);
        if (res) {
            if (!visible) {
                stop();
            } else {
                // running is still true only when a start() has not yet launched an animator, so
                // this launches that deferred loop.
                if (running) {
                    startAnimation(LOOP_STATE);
                }
            }
        }
        return res;
    }

    @Override
    public boolean isRunning() {
        // Based on the animator rather than the running flag, which startAnimation clears as soon
        // as an animator starts.
        return animator != null && animator.isRunning();
    }

    /**
     * arcPath, arcStart and arcEnd are left as they are; the next updateArc overwrites them.
     */
    private void reset(){
        state = ORIGIN_STATE;
        pendingState =  ORIGIN_STATE;
        running = false;
        animator = null;
        looping = false;
        showDot = false;
        targetAngle = 200;
        startOffset = -90;

        // updateArc leaves a blended color on the paint and the dot widens its stroke, so both are
        // restored here.
        paint.setColor(baseColor);
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * From idle, a mark state first starts the spinning loop; from the loop it switches directly.
     * Any call while a mark state is active stops and resets the drawable, whatever newState is.
     */
    public void switchState(int newState){
        switch (state) {
            case ORIGIN_STATE:
                if (newState == LOOP_STATE) {
                    startAnimation(newState);
                } else if (newState == STATE_ONE) {
                    // updateArc's rebase step for STATE_ONE only fires while startOffset is near
                    // 90, and STATE_TWO's only near -90, so the loop starts on the matching
                    // offset.
                    startOffset = 90;
                    startAnimation(LOOP_STATE);
                    // Written after startAnimation, so a start callback delivered inside
                    // animator.start() still sees ORIGIN_STATE, and the switch happens on a later
                    // repeat.
                    pendingState = newState;
                } else if (newState == STATE_TWO){
                    startOffset = -90;
                    startAnimation(LOOP_STATE);
                    pendingState = newState;
                }
                break;
            case LOOP_STATE:
                if (newState == STATE_ONE) {
                    // The loop animator keeps running; its next frame sees the new state and
                    // begins steering the tail toward targetAngle.
                    targetAngle = 200;
                    state = STATE_ONE;
                } else if (newState == STATE_TWO){
                    targetAngle = -90;
                    state = STATE_TWO;
                }
                break;
            default:
                stop();
        }
    }

    private void startAnimation(int newState){
        if (!pathsReady) {
            return;
        }
        running = false;
        // Starting the loop again while it already spins would restart the cycle and make the arc
        // jump.
        if (looping && newState == LOOP_STATE) { //已在循环中时不重复启动
            return;
        }
        // The old animator's cancel still runs its listener callbacks; removing its update
        // listener stops it from rewriting arcPath.
        if (animator != null) {
            animator.cancel();
            animator.removeAllUpdateListeners();
        }

        // Assigned after the cancel, so the old animator's cancel and end callbacks report the
        // state it ran in.
        state = newState;
        if (newState == LOOP_STATE) {
            animator = createLoopAnimator();
            animator.start();
            looping = true;
        } else if (newState == STATE_ONE) {
            looping = false;
            animator = createStateOneAnimator();
            // The path is loaded before start() because every update, including any delivered
            // during start(), measures this path.
            pathMeasure.setPath(checkPath, false);
            animator.start();
        } else if (newState == STATE_TWO) {
            looping = false;
            // Cleared after the cancel because the old animator's end callback sets showDot
            // whenever state is STATE_TWO.
            showDot = false;
            animator = createStateTwoAnimator();
            pathMeasure.setPath(exclamationPath, false);
            animator.start();
        }
    }

    /**
     * Each 800 ms cycle sweeps the arc 540 degrees and restarts without end; onAnimationRepeat
     * flips startOffset at each cycle boundary and hands over pending states.
     */
    private ValueAnimator createLoopAnimator(){
        ValueAnimator animator = ValueAnimator.ofFloat(0.f, 1.f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(animatorListener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateArc(animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        return animator;
    }

    /**
     * A single 200 ms run that draws the check in through updateArc; because looping is false, its
     * end event reports finished as true.
     */
    private ValueAnimator createStateOneAnimator(){
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1.f);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.addListener(animatorListener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateArc(animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        return animator;
    }

    /**
     * Same as the check animator but for the line; the dot appears when it ends.
     */
    private ValueAnimator createStateTwoAnimator(){
        ValueAnimator animator = ValueAnimator.ofFloat(0.f, 1.f);
        animator.setRepeatCount(0);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(200);
        animator.addListener(animatorListener);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateArc(animation.getAnimatedFraction());
                invalidateSelf();
            }
        });
        return animator;
    }

    private Animator.AnimatorListener createAnimatorListener(){
        return new Animator.AnimatorListener(){

            @Override
            public void onAnimationStart(Animator animation) {
                if (stateListener != null) {
                    stateListener.onStateChanged(state, 1, false);
                }
                // Hands over a state requested while idle; targetAngle is set to the start point
                // of that state's mark path.
                if (state == LOOP_STATE && (pendingState == STATE_ONE || pendingState == STATE_TWO)) {
                    state = pendingState;
                    targetAngle = pendingState == STATE_ONE ? 200 : -90;
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (state == STATE_TWO){
                    showDot = true;
                    invalidateSelf();
                }
                if (stateListener != null) {
                    // An end while looping comes from cancelling the loop animator, for example
                    // when updateArc hands off to a mark animator, and is reported as LOOP_STATE,
                    // unfinished.
                    if (looping) {
                        stateListener.onStateChanged(LOOP_STATE, 2, false);
                    } else {
                        stateListener.onStateChanged(state, 2, state != LOOP_STATE);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (stateListener != null) {
                    stateListener.onStateChanged(state, 3, false);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if (state == LOOP_STATE){
                    // A cycle on -90 ends at 450, the same point as 90, so the next cycle starts
                    // at 90; a cycle on 90 ends at 630, the same point as -90.
                    startOffset = Math.abs(startOffset - 90) < 10 ? -90 : 90;
                    if (pendingState == STATE_ONE || pendingState == STATE_TWO) {
                        state = pendingState;
                        targetAngle = pendingState == STATE_ONE ? 200 : -90;
                    }
                } else if (state == STATE_ONE){
                    // A cycle on -90 is followed by one on 90. If the tail is parked at
                    // targetAngle, the next cycle starts from the head's angle, so the head
                    // continues without a jump. Otherwise the next cycle starts on -90.
                    if(Math.abs(startOffset + 90) < 10){
                        startOffset = 90;
                    }else if (Math.abs(arcStart - targetAngle) <= .5f) {
                        startOffset = arcEnd;
                    } else {
                        startOffset = -90;
                    }
                } else if (state == STATE_TWO) {
                    // Mirror of the STATE_ONE rule, with the roles of 90 and -90 swapped.
                    if(Math.abs(startOffset - 90) < 10){
                        startOffset = -90;
                    }else if (Math.abs(arcStart - targetAngle) <= .5f){
                        startOffset = arcEnd;
                    }else{
                        startOffset = 90;
                    }
                }
                if (stateListener != null) {
                    stateListener.onStateChanged(state, 4, false);
                }
            }
        };
    }

    /**
     * Rebuilds arcPath for one frame from the animator's linear fraction. In the loop and spin-in
     * phases the tail follows the accelerating curve and the head the decelerating one; in the
     * mark phase a growing segment of the measured mark path is cut.
     */
    private void updateArc(float fraction){
        float interpolation1 = ACCELERATE_INTERPOLATOR.getInterpolation(fraction);
        float interpolation2 = DECELERATE_INTERPOLATOR.getInterpolation(fraction);
        arcPath.reset();

        if (state == LOOP_STATE){
            // At fraction 0.5 the tail curve gives 0.25 and the head curve 0.75, so with
            // startOffset -90 the arc spans 45 to 315, a 270 degree sweep; at 0 and at 1 the two
            // ends meet and the sweep is zero.
            arcStart = 540 * interpolation1 + startOffset;
            arcEnd = 540 * interpolation2 + startOffset;
            arcPath.addArc(arcBounds, arcStart, arcEnd - arcStart);
        } else if (state == STATE_ONE) {
            if(!looping){
                float length =  pathMeasure.getLength();
                // At fraction 0.5 the segment spans 0.14 to 0.75 of the check's length, and at 1
                // it spans 0.28 to 1, so the first 28% next to the ring is trimmed from the final
                // mark.
                pathMeasure.getSegment(fraction * length * .28f, interpolation2 * length, arcPath, true);
                return;
            }
            // A sweep of 350 degrees or more counts as closed. A ring just under 360 degrees is
            // drawn for this frame, then the check animator takes over; startAnimation cancels
            // this loop animator from inside its own update.
            if(Math.abs(arcEnd - arcStart - 360) <= 10 || arcEnd - arcStart >= 360) {
                //弧线已闭合，切换到路径动画
                arcPath.addArc(arcBounds, arcStart, 360 - .1f);
                startAnimation(STATE_ONE);
            } else if (Math.abs(arcStart % 360 - targetAngle) <= 2) {
                //到达目标角度时，渐变为另一种颜色
                arcStart = targetAngle;
                arcEnd = 540 * interpolation2 + startOffset;
                ArgbEvaluator argbEvaluator = new ArgbEvaluator();
                // The color moves from baseColor toward firstColor as the head's decelerated value
                // goes from 0 to 1, and stays on the paint for draw().
                int newColor = (int) argbEvaluator.evaluate(interpolation2, baseColor, firstColor);
                paint.setColor(newColor);
                arcPath.addArc(arcBounds, arcStart, arcEnd - arcStart);
            } else {
                // Spinning on startOffset 90 toward 200, a tail at 565 (205 mod 360, 5 past the
                // target) is drawn as it is. Then startOffset becomes 90 + 200 - 565 = -275 and
                // both stored angles drop by 365, so the sweep is kept, the tail reads exactly 200
                // and it is pinned from the next frame.
                if(Math.abs(startOffset - 90) <= 10
                        && ((startOffset + 540 * interpolation1) % 360 - targetAngle) <= 10
                        && ((startOffset + 540 * interpolation1) % 360 - targetAngle) >= 0) {
                    //切换startOffset的起点
                    arcStart = 540 * interpolation1 + startOffset ;
                    arcEnd = 540 * interpolation2 + startOffset;
                    arcPath.addArc(arcBounds, arcStart, arcEnd - arcStart);
                    startOffset = startOffset + targetAngle - arcStart;
                    arcEnd = arcEnd + targetAngle - arcStart;
                    arcStart = targetAngle;
                } else {
                    arcStart = 540 * interpolation1 + startOffset;
                    arcEnd = 540 * interpolation2 + startOffset;
                    arcPath.addArc(arcBounds, arcStart, arcEnd - arcStart);
                }
            }
        } else if (state == STATE_TWO) {
            if(!looping){
                float length =  pathMeasure.getLength();
                // The line is 1.25 radius long, so with a 30% tail the final segment runs from
                // 0.625 radius above center to 0.25 radius below it.
                pathMeasure.getSegment(fraction * length * .30f, interpolation2 * length, arcPath, true);
                return;
            }
            if(Math.abs(arcEnd - arcStart - 360) <= 10 || arcEnd - arcStart >= 360) { //当arcEnd - arcStart >= 360的时候，说明已经完成旋转
                //弧线已闭合，切换到路径动画
                arcPath.addArc(arcBounds, arcStart, 360 - .1f);
                startAnimation(STATE_TWO);
            } else if (Math.abs(arcStart % 360 - targetAngle) <= 2) {
                //到达目标角度时，渐变为另一种颜色
                arcStart = targetAngle;
                arcEnd = 540 * interpolation2 + startOffset;
                ArgbEvaluator argbEvaluator = new ArgbEvaluator();
                int newColor = (int) argbEvaluator.evaluate(interpolation2, baseColor, secondColor);
                paint.setColor(newColor);
                arcPath.addArc(arcBounds, arcStart, arcEnd - arcStart);
            } else {
                if(Math.abs(startOffset + 90) <= 10
                        && ((startOffset + 540 * interpolation1) % 360 - targetAngle) <= 10
                        && ((startOffset + 540 * interpolation1) % 360 - targetAngle) >= 0) {
                    //切换startOffset的起点
                    arcStart = 540 * interpolation1 + startOffset ;
                    arcEnd = 540 * interpolation2 + startOffset;
                    arcPath.addArc(arcBounds, arcStart, arcEnd - arcStart);
                    startOffset = startOffset + targetAngle - arcStart;
                    arcEnd = arcEnd + targetAngle - arcStart;
                    arcStart = targetAngle;
                } else {
                    arcStart = 540 * interpolation1 + startOffset;
                    arcEnd = 540 * interpolation2 + startOffset;
                    arcPath.addArc(arcBounds, arcStart, arcEnd - arcStart);
                }
            }
        }
    }

    /**
     * Density 2.625 turns 4dp into 10.5, which the added 0.5 rounds to 11 px. System display
     * metrics are used, so no context is needed.
     */
    private int dpToPx(int dp) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) ((dp * scale) + 0.5);
    }
}
