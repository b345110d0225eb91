/*
 * Looks up the fragment's RecyclerView by ID in the inflated layout and stores it in
 * mRecyclerView. unbind sets that field back to null and throws IllegalStateException if called
 * twice.
 */
package com.iqiyi.news.plugin.debug.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.jinshi.debug.R;

public class DebugDocumentManagementFragment_ViewBinding implements Unbinder {
  private DebugDocumentManagementFragment target;

  @UiThread
  public DebugDocumentManagementFragment_ViewBinding(DebugDocumentManagementFragment target,
      View source) {
    this.target = target;

    // Throws if the layout has no view with this ID or the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_debug_document_management_fragment, "field 'mRecyclerView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DebugDocumentManagementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
