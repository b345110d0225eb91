/*
 * Binds a DebugModuleFragment's list and file-selection view, and routes two clicks to it. The
 * file view calls selectModuleFile with the view, and the install button calls
 * onModuleInstallClick. unbind clears both fragment fields and both listeners, once only.
 */
package com.iqiyi.news.plugin.debug.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iqiyi.jinshi.debug.R;

public class DebugModuleFragment_ViewBinding implements Unbinder {
  private DebugModuleFragment target;

  private View viewSelectModuleFile;

  private View viewModuleInstallButton;

  @UiThread
  public DebugModuleFragment_ViewBinding(final DebugModuleFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.debug_module_list, "field 'mRecyclerView'", RecyclerView.class);
    // The file view is looked up once, cast to EditText for the field, and reused untyped for the
    // listener. A different view class at this id throws.
    view = Utils.findRequiredView(source, R.id.debug_select_module_file, "field 'mModuleFileSelectEt' and method 'selectModuleFile'");
    target.mModuleFileSelectEt = Utils.castView(view, R.id.debug_select_module_file, "field 'mModuleFileSelectEt'", EditText.class);
    viewSelectModuleFile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectModuleFile(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.module_install_button, "method 'onModuleInstallClick'");
    viewModuleInstallButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModuleInstallClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugModuleFragment target = this.target;
    // A null target means unbind already ran, and the throw stops a second call from dereferencing
    // the listener fields it has already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mModuleFileSelectEt = null;

    viewSelectModuleFile.setOnClickListener(null);
    viewSelectModuleFile = null;
    viewModuleInstallButton.setOnClickListener(null);
    viewModuleInstallButton = null;
  }
}
