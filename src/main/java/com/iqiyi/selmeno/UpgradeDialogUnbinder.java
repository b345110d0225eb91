/*
 * Fills UpgradeDialog's view fields by id and clears them again. The one-argument constructor
 * searches the dialog window's decor view, so the dialog's content view must already be set and
 * its window must exist. unbind nulls every field and can run only once.
 */
package com.iqiyi.selmeno;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UpgradeDialogUnbinder implements Unbinder {
  private UpgradeDialog target;

  @UiThread
  public UpgradeDialogUnbinder(UpgradeDialog target) {
    // getWindow() must be non-null here, so this runs after the Dialog superclass constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpgradeDialogUnbinder(UpgradeDialog target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // the wrong type, so a layout change that drops one of these ids stops construction.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", ConstraintLayout.class);
    target.mHeadIv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'mHeadIv'", ImageView.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.desc_tv, "field 'mDescTv'", TextView.class);
    target.mSubmitBtn = Utils.findRequiredView(source, R.id.submit_btn, "field 'mSubmitBtn'");
    target.mCancelBtn = Utils.findRequiredView(source, R.id.cancel_btn, "field 'mCancelBtn'");
    target.mProgressDescTv = Utils.findRequiredViewAsType(source, R.id.progress_desc_tv, "field 'mProgressDescTv'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper public void unbind() {
    UpgradeDialog target = this.target;
    // A second unbind throws, since the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.mHeadIv = null;
    target.mDescTv = null;
    target.mSubmitBtn = null;
    target.mCancelBtn = null;
    target.mProgressDescTv = null;
    target.mProgressBar = null;
  }
}
