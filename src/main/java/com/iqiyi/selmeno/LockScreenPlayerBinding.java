/*
 * Binds the lock screen player's layout into LockScreenPlayerActivity: it looks up each view by
 * id, stores it in the activity's fields, and gives the play/pause, previous and next buttons
 * SingleOnClickListener handlers that call togglePlayPause, previousPlay and playNext. unbind
 * reverses this once, clearing the activity's fields and the three listeners.
 */
package com.iqiyi.selmeno;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

public class LockScreenPlayerBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private LockScreenPlayerActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View playPauseView;
  private View previousView;
  private View nextView;

  @UiThread
  public LockScreenPlayerBinding(LockScreenPlayerActivity target) {
    // Searches the whole window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockScreenPlayerBinding(final LockScreenPlayerActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is missing or the view has the wrong type; the quoted
    // text only labels that error.
    target.timeText = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.dateText = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_or_pause, "field 'ivPlayOrPause' and method 'onPlayOrPause'");
    target.playPauseButton = Utils.castView(view, R.id.iv_play_or_pause, "field 'ivPlayOrPause'", ImageView.class);
    playPauseView = view;
    // SingleOnClickListener routes the click into doClick, which forwards to the activity method.
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togglePlayPause();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_previous, "field 'ivPlayPrevious' and method 'onPlayPrevious'");
    target.previousButton = Utils.castView(view, R.id.iv_play_previous, "field 'ivPlayPrevious'", ImageView.class);
    previousView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playPrevious();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_next, "field 'ivPlayNext' and method 'onPlayNext'");
    target.nextButton = Utils.castView(view, R.id.iv_play_next, "field 'ivPlayNext'", ImageView.class);
    nextView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.playNext();
      }
    });
    target.volumeBar = Utils.findRequiredViewAsType(source, R.id.sb_voice, "field 'sbVoice'", SeekBar.class);
    target.songNameText = Utils.findRequiredViewAsType(source, R.id.tv_song_name, "field 'tvSongName'", TextView.class);
    target.albumView = Utils.findRequiredViewAsType(source, R.id.dv_album, "field 'dvAlbum'", DraweeImageView.class);
    target.slideArrow1 = Utils.findRequiredViewAsType(source, R.id.iv_slide_to_unlock_arrow1, "field 'ivSlideToUnlockArrow1'", ImageView.class);
    target.slideArrow2 = Utils.findRequiredViewAsType(source, R.id.iv_slide_to_unlock_arrow2, "field 'ivSlideToUnlockArrow2'", ImageView.class);
    target.slideArrow3 = Utils.findRequiredViewAsType(source, R.id.iv_slide_to_unlock_arrow3, "field 'ivSlideToUnlockArrow3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockScreenPlayerActivity target = this.target;
    // Calling unbind twice throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first so the activity is no longer held by this binding.
    this.target = null;

    target.timeText = null;
    target.dateText = null;
    target.playPauseButton = null;
    target.previousButton = null;
    target.nextButton = null;
    target.volumeBar = null;
    target.songNameText = null;
    target.albumView = null;
    target.slideArrow1 = null;
    target.slideArrow2 = null;
    target.slideArrow3 = null;

    // Listeners are removed before dropping the views, since they capture the activity.
    playPauseView.setOnClickListener(null);
    playPauseView = null;
    previousView.setOnClickListener(null);
    previousView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
