/*
 * Connects a FlowDialogHelper to its inflated dialog view. The constructor looks up the required
 * title and list views, writes them into the helper's fields, and routes the cancel button through
 * a debouncing listener to onCancel. unbind undoes this once; its target check makes a second call
 * throw.
 */
package com.iqiyi.news.plugin.debug.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.jinshi.debug.R;

public class DebugFragment$FlowDialogHelper_ViewBinding implements Unbinder {
  private DebugFragment.FlowDialogHelper target;

  private View cancelView;

  @UiThread
  public DebugFragment$FlowDialogHelper_ViewBinding(DebugFragment.FlowDialogHelper target,
      View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.flow_type_title, "field 'mTitleView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_flow_type, "field 'mRecyclerView'", RecyclerView.class);
    // findRequiredView throws if source has no view with this id, and names onCancel in the
    // message.
    view = Utils.findRequiredView(source, R.id.flow_type_cancel, "method 'onCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancel(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is read into a local before the field is nulled, so the helper's view fields can
    // still be cleared below.
    DebugFragment.FlowDialogHelper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.recyclerView = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
