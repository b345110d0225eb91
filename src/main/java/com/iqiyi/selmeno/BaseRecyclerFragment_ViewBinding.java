/*
 * Fills the fragment's recyclerView and springView from the source view on construction, and nulls
 * them on unbind. The binding holds the fragment only until unbind.
 */
package com.iqiyi.selmeno;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.teldetix.android.widgets.springview.SpringView;

/**
 * Both ids are required, so construction fails if either view is missing.
 */
public class BaseRecyclerFragment_ViewBinding implements Unbinder {
  private BaseRecyclerFragment target;

  @UiThread
  public BaseRecyclerFragment_ViewBinding(BaseRecyclerFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.springView = Utils.findRequiredViewAsType(source, R.id.spring_view, "field 'mSpringView'", SpringView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before the views are released. A
    // second unbind therefore finds null and throws.
    BaseRecyclerFragment target = this.target;
    // unbind may be called only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, the fragment's view fields are null, so any code that reads them gets null.
    target.recyclerView = null;
    target.springView = null;
  }
}
