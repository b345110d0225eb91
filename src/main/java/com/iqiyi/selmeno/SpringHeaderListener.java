/*
 * A pull-to-refresh header for SpringView. It inflates its layout into the SpringView, binds the
 * label with ButterKnife, and switches the label between a pull prompt and a refreshing prompt as
 * dragging and the refresh animation begin.
 */
package com.iqiyi.selmeno;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.teldetix.android.widgets.springview.BaseHeader;
import org.teldetix.android.widgets.springview.SpringView;

public class SpringHeaderListener extends BaseHeader {

  SpringView springView;

  @BindView(R.id.tvHeader)
  TextView headerText;

  @Override
  public View getView(LayoutInflater inflater, ViewGroup viewGroup) {

    // With attachToRoot set to true, inflate returns the parent viewGroup rather than the header
    // layout; that parent is what gets bound and returned, and it is also cast to SpringView.
    View view = inflater.inflate(com.iqiyi.userzone.R.layout.pull_to_refresh_header, viewGroup, true);
    springView = (SpringView) viewGroup;
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onPreDrag(View view) {
    // isDragging is inherited; the pull prompt is set only before a drag is under way.
    if (!isDragging) {
      headerText.setText(R.string.pull_to_refresh_pull_lebel);
    }
  }

  @Override
  public int getDragMaxHeight(View view) {
    return 350;
  }

  @Override
  public void onDropAnim(View view, int offset) {

  }

  @Override
  public void onStartAnim() {
    headerText.setText(R.string.refresh_lebel);
  }
}
