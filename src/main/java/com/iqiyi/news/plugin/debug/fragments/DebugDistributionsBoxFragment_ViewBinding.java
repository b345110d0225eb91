/*
 * Butterknife binding for the switch-list fragment: finds the RecyclerView with id content_list in
 * the source view and assigns it to the fragment, and unbind sets it back to null.
 */
package com.iqiyi.news.plugin.debug.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.jinshi.debug.R;

public class DebugDistributionsBoxFragment_ViewBinding implements Unbinder {
  private DebugDistributionsBoxFragment target;

  @UiThread
  public DebugDistributionsBoxFragment_ViewBinding(DebugDistributionsBoxFragment target,
      View source) {
    this.target = target;

    target.contentList = Utils.findRequiredViewAsType(source, R.id.content_list, "field 'contentList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugDistributionsBoxFragment target = this.target;
    // Unbind works once; calling it again throws because target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentList = null;
  }
}
