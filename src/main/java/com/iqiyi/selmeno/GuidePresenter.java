/*
 * Drives a two-step first-run guide overlay that is inflated lazily from a ViewStub: a scroll hint
 * shown once, then a pause hint shown once. The shown-once flags live in the default shared
 * preferences, and guideState picks which hint show() displays. The pause hint is posted on the
 * overlay 4000 ms after it is scheduled and hides the overlay 1600 ms after it appears. Touching
 * the overlay ends the current hint, and ending the scroll hint schedules the pause hint. dismiss
 * and dismissPauseGuide drop any pending posts.
 */
package com.iqiyi.selmeno;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.iqiyi.spkit.SPKit;

public class GuidePresenter implements View.OnTouchListener {

  ViewGroup overlayView;
  View scrollHint;
  View pauseHint;
  ViewStub viewStub;

  /**
   * Posted with a delay on the overlay view; removing it through cancelCallbacks keeps the pause
   * hint from appearing.
   */
  Runnable showPauseHintTask = new Runnable() {
    @Override
    public void run() {
      onPauseGuideShown();
    }
  };

  Runnable hidePauseHintTask = new Runnable() {
    @Override
    public void run() {
      overlayView.setVisibility(View.GONE);
    }
  };

  // -1: 未显示, 1: 滑动引导, 2: 暂停引导
  int guideState;

  public GuidePresenter(ViewStub stub) {
    this.viewStub = stub;
    guideState = -1;
  }

  public void show() {
    // The stub is inflated only once, and later calls reuse the overlay and its two hint views.
    if (overlayView == null) {
      overlayView = (ViewGroup) viewStub.inflate();
      overlayView.setOnTouchListener(this);
      scrollHint = overlayView.findViewById(R.id.scrollHint);
      pauseHint = overlayView.findViewById(R.id.pauseHint);
    }

    // While guideState is still -1, nothing is made visible.
    if (guideState == 1) {
      overlayView.setVisibility(View.VISIBLE);
      scrollHint.setVisibility(View.VISIBLE);
      pauseHint.setVisibility(View.GONE);
    } else if (guideState == 2) {
      overlayView.setVisibility(View.VISIBLE);
      scrollHint.setVisibility(View.GONE);
      pauseHint.setVisibility(View.VISIBLE);
    }
  }

  /**
   * If the scroll guide is shown now, the pause guide waits until the overlay is touched;
   * otherwise the pause guide is scheduled at once.
   */
  public void showScrollGuideIfNeeded() {
    if (!shouldShowScrollGuide()) {
      schedulePauseGuide();
    }
  }

  public void dismissPauseGuide() {
    // Marks the pause guide as seen even if it never appeared, so later schedulePauseGuide calls
    // post nothing.
    SPKit.getInstance().getDefaultSP().putBoolean("BOOL_GUIDE_PAUSE_SHOWN", true);

    cancelCallbacks();
  }

  public void dismiss() {
    cancelCallbacks();
  }

  boolean shouldShowScrollGuide() {
    // The flag is written before the hint shows, so the scroll guide appears at most once while
    // the preference survives, even if it is never touched.
    boolean show = !SPKit.getInstance().getDefaultSP().getBoolean("BOOL_GUIDE_SCROLL_SHOWN", false);
    if (show) {
      SPKit.getInstance().getDefaultSP().putBoolean("BOOL_GUIDE_SCROLL_SHOWN", true);
      guideState = 1;
      show();
    }
    return show;
  }

  boolean schedulePauseGuide() {
    boolean show = !SPKit.getInstance().getDefaultSP().getBoolean("BOOL_GUIDE_PAUSE_SHOWN", false);
    // Posting needs the inflated overlay. If show() has never run, nothing is scheduled, yet true
    // is still returned when the flag is unset.
    if (show && overlayView != null) {
      overlayView.postDelayed(showPauseHintTask, 4000);
    }
    return show;
  }

  void onPauseGuideShown() {
    SPKit.getInstance().getDefaultSP().putBoolean("BOOL_GUIDE_PAUSE_SHOWN", true);
    guideState = 2;
    show();
    scheduleHidePauseGuide();
  }

  void scheduleHidePauseGuide() {
    if (overlayView != null) {
      // 1200 + 400 = 1600 ms after the pause hint appears, the whole overlay is hidden.
      overlayView.postDelayed(hidePauseHintTask, 1200 + 400);
    }
  }

  void cancelCallbacks() {
    if (overlayView != null) {
      overlayView.removeCallbacks(showPauseHintTask);
      overlayView.removeCallbacks(hidePauseHintTask);
    }
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      // In the scroll state, ACTION_DOWN is consumed and starts the 4000 ms wait for the pause
      // hint. In the pause state the touch is not consumed and passes through.
      if (guideState == 1) {
        overlayView.setVisibility(View.GONE);
        schedulePauseGuide();
        return true;
      } else if (guideState == 2) {
        overlayView.setVisibility(View.GONE);
        cancelCallbacks();
      }
    }
    return false;
  }

}
