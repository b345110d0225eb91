/*
 * Builds and shows toasts with the toast_tips_default layout, whose message TextView gets the
 * text. makeToast places the toast bottom-center, raised by bottomOffsetPx. makeToastAt takes the
 * gravity and y offset from the caller. The show methods wrap makeToast with LENGTH_SHORT and do
 * nothing for a null context.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Build;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil2 {

  /**
   * Computed once, when the class loads.
   */
  private static final int bottomOffsetPx = ViewUtils2.dpToPx(75f);

  public static Toast createToast(Context context) {
    // API level 25 gets a ToastCompat; every other level gets a plain Toast.
    if (Build.VERSION.SDK_INT == 25) {
      return new ToastCompat(context);
    } else {
      return new Toast(context);
    }
  }

  public static Toast makeToast(Context context, CharSequence pStrCharSequence, int pNDuration) {
    Toast toast = createToast(context);
    LayoutInflater inflater = LayoutInflater.from(context);
    View layout = inflater.inflate(org.velreren.widget.R.layout.toast_tips_default, null);
    TextView text = (TextView) layout.findViewById(org.velreren.widget.R.id.message);
    text.setText(pStrCharSequence);
    toast.setView(layout);
    toast.setDuration(pNDuration);
    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, bottomOffsetPx);
    return toast;
  }

  public static Toast makeToastAt(Context context, CharSequence pStrCharSequence, int pNDuration, int gravity, int yOffset) {
		Toast toast = createToast(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View layout = inflater.inflate(org.velreren.widget.R.layout.toast_tips_default, null);
		TextView text = (TextView) layout.findViewById(org.velreren.widget.R.id.message);
		text.setText(pStrCharSequence);
		toast.setView(layout);
		toast.setDuration(pNDuration);
    // Moves the offset up by half the layout's reported height: height 80 and yOffset 300 give
    // 260.
    int height = layout.getHeight();
    yOffset = yOffset - height/2;
		toast.setGravity(gravity, 0, yOffset);
		return toast;
	}

  public static void showToast(Context context, String pStrCharSequence) {
    if (context != null) {
      makeToast(context, pStrCharSequence, Toast.LENGTH_SHORT).show();
    }
  }

  public static void showToastResId(Context context, @StringRes int pResId) {
    if (context != null) {
      makeToast(context, context.getText(pResId), Toast.LENGTH_SHORT).show();
    }
  }
}
