/*
 * Wraps a fixed-size popup of 310 by 51 dp, inflated from a tip layout, that can be shown under an
 * anchor view and dismissed.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.iqiyi.libraries.utils.SizeUtils;

public class FavoriteTipPopup {
  Context context;
  PopupWindow popupWindow;

  public FavoriteTipPopup(Context context) {

    this.context = context;
    View root = View.inflate(context, R.layout.j_favorite_tip_popup, null);
    popupWindow = new PopupWindow(root, SizeUtils.dp2px(310), SizeUtils.dp2px(51));
    // The transparent background leaves only the inflated layout visible.
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  public void showBelow(View anchorView) {
    if (popupWindow != null) {
      // Placed below the anchor and shifted 110 dp to the right of its left edge, with no extra
      // vertical offset.
      popupWindow.showAsDropDown(anchorView, SizeUtils.dp2px(110), SizeUtils.dp2px(0));
    }
  }

  public void dismiss() {
    if (popupWindow != null) {
      popupWindow.dismiss();
    }
  }
}
