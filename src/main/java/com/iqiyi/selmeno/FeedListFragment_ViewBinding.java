/*
 * ButterKnife binding that assigns FeedListFragment's four views from the inflated layout and
 * clears them on unbind. Each lookup is required, so a layout without one of the ids, or with the
 * wrong view type, fails at bind time with a message naming the field. unbind works only once; a
 * second call throws because target is already null.
 */
package com.iqiyi.selmeno;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.teldetix.android.widgets.springview.SpringView;

public class FeedListFragment_ViewBinding implements Unbinder {
  private FeedListFragment target;

  @UiThread
  public FeedListFragment_ViewBinding(FeedListFragment target, View source) {
    this.target = target;

    target.springView = Utils.findRequiredViewAsType(source, R.id.spring_view, "field 'springView'", SpringView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'recyclerView'", WrapperCallback.class);
    target.videoContainer = Utils.findRequiredViewAsType(source, R.id.fl_video_container, "field 'flVideoContainer'", ViewGroup.class);
    target.videoGuide = Utils.findRequiredViewAsType(source, R.id.vs_video_guide, "field 'vsVideoGuide'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.springView = null;
    target.recyclerView = null;
    target.videoContainer = null;
    target.videoGuide = null;
  }
}
