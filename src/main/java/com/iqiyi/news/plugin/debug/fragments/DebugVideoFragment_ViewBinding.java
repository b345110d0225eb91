/*
 * Looks up each required id in the inflated view and casts it to assign all eleven view fields of
 * a DebugVideoFragment: nine IOSSwitchView toggles and two TextView labels. No click listeners are
 * involved. unbind nulls the same fields and may be called once, after which the fragment holds
 * none of these views.
 */
package com.iqiyi.news.plugin.debug.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.jinshi.debug.R;
import org.teldetix.android.widgets.IOSSwitchView;

public class DebugVideoFragment_ViewBinding implements Unbinder {
  /**
   * This is set by the constructor and cleared by unbind, and null afterwards marks the binding as
   * spent.
   */
  private DebugVideoFragment target;

  @UiThread
  public DebugVideoFragment_ViewBinding(DebugVideoFragment target, View source) {
    this.target = target;

    // Lookups run in declaration order. The first missing id or wrong view class throws
    // IllegalStateException, whose message quotes the field description string given here.
    target.videoSoft = Utils.findRequiredViewAsType(source, R.id.debug_video_soft, "field 'videoSoft'", IOSSwitchView.class);
    target.debug_matrix = Utils.findRequiredViewAsType(source, R.id.debug_texture_matrix, "field 'debug_matrix'", IOSSwitchView.class);
    target.debug_pumalog = Utils.findRequiredViewAsType(source, R.id.debug_puma_log_output, "field 'debug_pumalog'", IOSSwitchView.class);
    target.debug_player_type = Utils.findRequiredViewAsType(source, R.id.debug_player_type, "field 'debug_player_type'", IOSSwitchView.class);
    target.debug_touch_bound = Utils.findRequiredViewAsType(source, R.id.debug_touch_bound, "field 'debug_touch_bound'", IOSSwitchView.class);
    target.pumaInfo = Utils.findRequiredViewAsType(source, R.id.pumainfo, "field 'pumaInfo'", TextView.class);
    target.waterMarkInfo = Utils.findRequiredViewAsType(source, R.id.debug_water_mark_text, "field 'waterMarkInfo'", TextView.class);
    target.debug_water_mark = Utils.findRequiredViewAsType(source, R.id.debug_water_mark, "field 'debug_water_mark'", IOSSwitchView.class);
    target.debug_puma_preload = Utils.findRequiredViewAsType(source, R.id.debug_puma_preload, "field 'debug_puma_preload'", IOSSwitchView.class);
    target.debug_continuous_play_auto = Utils.findRequiredViewAsType(source, R.id.debug_continuous_play_auto, "field 'debug_continuous_play_auto'", IOSSwitchView.class);
    target.debug_allow_video_zoom = Utils.findRequiredViewAsType(source, R.id.debug_allow_video_zoom, "field 'debug_allow_video_zoom'", IOSSwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With no listeners to detach, nulling the fields below is all unbind must undo. Keep this
    // list in step with the constructor's assignments when a field is added.
    this.target = null;

    target.videoSoft = null;
    target.debug_matrix = null;
    target.debug_pumalog = null;
    target.debug_player_type = null;
    target.debug_touch_bound = null;
    target.pumaInfo = null;
    target.waterMarkInfo = null;
    target.debug_water_mark = null;
    target.debug_puma_preload = null;
    target.debug_continuous_play_auto = null;
    target.debug_allow_video_zoom = null;
  }
}
