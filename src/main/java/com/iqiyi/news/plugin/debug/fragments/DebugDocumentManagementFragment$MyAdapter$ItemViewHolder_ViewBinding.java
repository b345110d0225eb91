/*
 * Binds an ItemViewHolder's four row views from the item layout, and clears them again. The
 * constructor looks up each view by ID in source and stores it on target. unbind sets those fields
 * back to null and works only once per binding.
 */
package com.iqiyi.news.plugin.debug.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.iqiyi.jinshi.debug.R;

public class DebugDocumentManagementFragment$MyAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private DebugDocumentManagementFragment.MyAdapter.ItemViewHolder target;

  @UiThread
  public DebugDocumentManagementFragment$MyAdapter$ItemViewHolder_ViewBinding(DebugDocumentManagementFragment.MyAdapter.ItemViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the ID is absent or the view has another type; the quoted
    // field text appears only in that error message.
    target.container = Utils.findRequiredViewAsType(source, R.id.item_container, "field 'mContainer'", ViewGroup.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.textView_name, "field 'mName'", TextView.class);
    target.sizeView = Utils.findRequiredViewAsType(source, R.id.textView_size, "field 'mSize'", TextView.class);
    target.arrowView = Utils.findRequiredViewAsType(source, R.id.imageView_right_arrow, "field 'mImageView'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DebugDocumentManagementFragment.MyAdapter.ItemViewHolder target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.nameView = null;
    target.sizeView = null;
    target.arrowView = null;
  }
}
