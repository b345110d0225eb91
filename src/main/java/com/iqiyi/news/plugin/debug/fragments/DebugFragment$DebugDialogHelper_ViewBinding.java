/*
 * Adds DebugDialogHelper's cancel and OK buttons on top of the parent FlowDialogHelper binding,
 * which fills the title and list fields first. Each click goes through a debouncing listener to
 * target.onCancel or target.onOK. unbind detaches both listeners and then runs the parent unbind,
 * which clears the helper's view fields.
 */
package com.iqiyi.news.plugin.debug.fragments;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.jinshi.debug.R;

public class DebugFragment$DebugDialogHelper_ViewBinding extends DebugFragment$FlowDialogHelper_ViewBinding {
  private DebugFragment.DebugDialogHelper target;

  private View cancelView;

  private View okView;

  @UiThread
  public DebugFragment$DebugDialogHelper_ViewBinding(DebugFragment.DebugDialogHelper target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // The parent constructor has already put a listener on this same view. This one replaces it,
    // and both call the helper's overriding onCancel.
    view = Utils.findRequiredView(source, R.id.flow_type_cancel, "method 'onCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCancel(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.flow_type_ok, "method 'onOK'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onOK(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws here, before any listener is touched.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;

    super.unbind();
  }
}
