/*
 * Lets a user drag a target child view downward and, on release, either slides it fully down and
 * notifies a listener or slides it back. onInterceptTouchEvent claims a gesture once it is mostly
 * vertical. onTouchEvent then moves the target by setting its translationY, clamped to between
 * zero and the target's height. startSettleAnimation runs on up or cancel. The touch handlers
 * share downX, downY and lastY, and a new move cancels any running settle animation.
 */
package com.iqiyi.selmeno;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Close by dragging to down
 */
public class DragCloseLayout extends FrameLayout {

	/**
	 * View that is moved; if it is still null after inflation, getChildAt(0) supplies it, and with
	 * no target every offset reads and clamps to zero.
	 */
	private View targetView;

	// Raw coordinates of the touch down
	private float downX;
	private float downY;
	private float rawX;
	private float rawY;
	/**
	 * Raw Y of the last applied move; onTouchEvent measures each drag step from here.
	 */
	private float lastY;

	public DragCloseLayout(Context context) {
		super(context);
		initTouchSlop();
	}

	public DragCloseLayout(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initTouchSlop();
	}

	public DragCloseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initTouchSlop();
	}

	public void setTargetView(View view) {
		targetView = view;
	}

	private float touchSlop;

	private void initTouchSlop() {
		// Uses the paging slop, the distance a finger must travel before a drag counts as started.
		touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(getContext()));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// A target set earlier through setTargetView is kept; otherwise the first child is used.
		if (targetView == null) {
			targetView = getChildAt(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				downX = event.getRawX();
				downY = event.getRawY();
				lastY = downY;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				rawX = event.getRawX();
				rawY = event.getRawY();
				float xOffset = rawX - downX;
				float yOffset = rawY - downY;
				// Intercepts when vertical travel reaches the slop and is at least twice the
				// horizontal travel. Example with a slop of 16: dy 40 and dx 15 give 20 ≥ 15 and
				// intercept; dx 25 does not.
				if (Math.abs(yOffset) >= touchSlop && Math.abs(yOffset * 0.5D) >= Math.abs(xOffset)) {
					// Resets the baseline so the first drag step is measured from the interception
					// point, not from the touch down, and the view does not jump.
					lastY = rawY;
					return true;
				}
				break;
			}
			default:
				super.onInterceptTouchEvent(event);
				break;
		}

		return super.onInterceptTouchEvent(event);
	}

	public float getMaxOffset() {
		// Height of the target, which is also the fully closed offset.
		return targetView != null ? targetView.getHeight() : 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// A drag takes over from a running settle so the two do not both write
				// translationY.
				if (settleAnimator != null) {
					settleAnimator.cancel();
				}
				rawY = event.getRawY();
				float move = rawY - lastY;
				// Each finger step moves the view 1.2 times as far: with lastY 500 and rawY 510
				// the offset grows by 12, say from 30 to 42.
				float reduceMove = move * 1.2f;
				move = getCurrentOffset() + reduceMove;
				setOffset(move);
				lastY = rawY;
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startSettleAnimation();
				break;

		}
		// Consumes every event so the rest of the gesture keeps arriving here.
		return true;
	}

	public float getCurrentOffset() {
		
		return targetView != null ? targetView.getTranslationY() : 0;
	}

	public void setOffset(float offset) {
		offset = clampOffset(offset);
		if (targetView != null)
			targetView.setTranslationY(offset);
	}

	/**
	 * Keeps offsets in [0, getMaxOffset()]; if the target is null or has zero height, every value
	 * becomes 0.
	 */
	private float clampOffset(float offset) {
		if (offset > getMaxOffset()) {
			return getMaxOffset();
		} else if (offset < 0) {
			return 0;
		} else {
			return offset;
		}
	}

	private static final long ANIMATION_DURATION_MS = 200;


	private ValueAnimator settleAnimator;

	public void startSettleAnimation() {
		if (settleAnimator != null) {
			settleAnimator.cancel();
		}
		// Releasing at or beyond triggerPoint animates to the full height and later notifies;
		// otherwise it animates back to 0.
		final boolean shouldTrigger = Math.abs(getCurrentOffset()) >= triggerPoint;
		settleAnimator = ValueAnimator.ofFloat(getCurrentOffset(),
						shouldTrigger ? getMaxOffset() : 0)
						.setDuration(ANIMATION_DURATION_MS);

		settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float val = (float) animation.getAnimatedValue();
				setOffset(val);

			}
		});

		settleAnimator.addListener(new Animator.AnimatorListener() {
			// ValueAnimator calls onAnimationEnd after onAnimationCancel too, so this flag, one
			// per animation, keeps a cancelled settle from triggering.
			private boolean cancelled;

			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (triggerListener != null && shouldTrigger && !cancelled) {
					triggerListener.onTriggered();
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

		settleAnimator.start();
	}

	/**
	 * Field initializers run after the FrameLayout constructor returns, so getContext() is
	 * available; the default is 150dp in pixels.
	 */
	private int  triggerPoint = ViewUtils2.dpToPx(getContext(), 150f);

	public int getTriggerPoint() {
		return triggerPoint;
	}

	public void setTriggerPoint(int triggerPoint) {
		this.triggerPoint = triggerPoint;
	}

	private TriggerListener triggerListener;

	public void setTriggerListener(TriggerListener listener) {
		triggerListener = listener;
	}

	public interface TriggerListener {
		void onTriggered();
	}
}
