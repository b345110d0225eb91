/*
 * ButterKnife binding for SpringHeaderListener: the constructor finds the required tvHeader
 * TextView in the source view and assigns it to headerText, and unbind clears that field. unbind
 * may run only once, because a second call finds the target already cleared and throws.
 */
package com.iqiyi.selmeno;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SpringHeaderListener_ViewBinding implements Unbinder {
  private SpringHeaderListener target;

  @UiThread
  public SpringHeaderListener_ViewBinding(SpringHeaderListener target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and names
    // the field in its message.
    target.headerText = Utils.findRequiredViewAsType(source, R.id.tvHeader, "field 'tvHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpringHeaderListener target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerText = null;
  }
}
