/*
 * Fills a DebugNewsArticleFragment's two switch fields from the inflated view tree and nulls them
 * again on unbind. It throws if either id is missing or is not an IOSSwitchView.
 */
package com.iqiyi.news.plugin.debug.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.jinshi.debug.R;
import org.teldetix.android.widgets.IOSSwitchView;

public class DebugNewsArticleFragment_ViewBinding implements Unbinder {
  private DebugNewsArticleFragment target;

  @UiThread
  public DebugNewsArticleFragment_ViewBinding(DebugNewsArticleFragment target, View source) {
    this.target = target;

    target.switchX5 = Utils.findRequiredViewAsType(source, R.id.debug_x5_enabled, "field 'switchX5'", IOSSwitchView.class);
    target.switchZoomAI = Utils.findRequiredViewAsType(source, R.id.debug_zoomai_enabled, "field 'switchZoomAI'", IOSSwitchView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugNewsArticleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw IllegalStateException rather than pass
    // silently.
    this.target = null;

    target.switchX5 = null;
    target.switchZoomAI = null;
  }
}
