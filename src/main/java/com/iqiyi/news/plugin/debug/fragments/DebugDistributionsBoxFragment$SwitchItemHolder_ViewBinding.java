/*
 * Butterknife binding for a switch row: the constructor looks up the row's name, description and
 * switch views by id inside the source view and stores them in the holder, and unbind clears them
 * once.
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

public class DebugDistributionsBoxFragment$SwitchItemHolder_ViewBinding implements Unbinder {
  private DebugDistributionsBoxFragment.SwitchItemHolder target;

  @UiThread
  public DebugDistributionsBoxFragment$SwitchItemHolder_ViewBinding(
      DebugDistributionsBoxFragment.SwitchItemHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.switchName = Utils.findRequiredViewAsType(source, R.id.item_switch_name, "field 'switchName'", TextView.class);
    target.switchDescription = Utils.findRequiredViewAsType(source, R.id.item_switch_description, "field 'switchDescription'", TextView.class);
    target.switchStatus = Utils.findRequiredViewAsType(source, R.id.item_switch_status, "field 'switchStatus'", IOSSwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugDistributionsBoxFragment.SwitchItemHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchName = null;
    target.switchDescription = null;
    target.switchStatus = null;
  }
}
