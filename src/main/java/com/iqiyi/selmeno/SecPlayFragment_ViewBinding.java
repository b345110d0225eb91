/*
 * Adds the back button to the parent binding. The base constructor binds the shared views first;
 * the button is then looked up, cast to ImageView and given a single-click listener that calls
 * onBackClick. unbind clears this class's button reference and listener before calling the
 * parent's unbind, because each level holds its own target and throws if unbound twice.
 */
package com.iqiyi.selmeno;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

public class SecPlayFragment_ViewBinding extends FeedListFragment_ViewBinding {
  private SecPlayFragment target;

  private View backView;

  @UiThread
  public SecPlayFragment_ViewBinding(final SecPlayFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.backButton = Utils.castView(view = Utils.findRequiredView(source, com.iqiyi.userzone.R.id.iv_back, "field 'ivBack' and method 'onBackClick'"), com.iqiyi.userzone.R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new SingleOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onBackClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SecPlayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backButton = null;

    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
