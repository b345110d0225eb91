package com.iqiyi.selmeno;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.velreren.basecore.imageloader.ImageLoader;
import org.velreren.widget.R;

/**
 * Shows a small non-focusable popup with text, an optional logo, and close and back buttons,
 * placed relative to the anchor view's window. The constructor inflates the content and wraps it
 * once; setters change that content, and show and dismiss control the window.
 */
public class TipPopup {
  private Context context;
  private PopupWindow popupWindow;

  private View anchorView;
  private View contentView;
  private TextView textView;
  private ImageView logoView;

  public TipPopup(View anchor) {
    this.context = anchor.getContext();
    this.anchorView = anchor;
    initViews();

    // Width follows the content; height is fixed at 28dp.
    popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
            ViewUtils2.dpToPx(28));
    popupWindow.setFocusable(false);
    popupWindow.setTouchable(true);
    popupWindow.setOutsideTouchable(false);
  }

  private void initViews() {
    contentView = LayoutInflater.from(ContextUtil.getContext(context)).inflate(R.layout.back_popupwindow_content,
            null);
    textView = (TextView) contentView.findViewById(R.id.popup_content);
    logoView = (ImageView) contentView.findViewById(R.id.popup_logo);
  }

  public void setText(String text) {
    textView.setText(text);
  }

  public void setLogoUrl(String url) {
    // A null or empty URL hides the logo instead of loading it.
    if (TextUtils.isEmpty(url)) {
      logoView.setVisibility(View.GONE);
    } else {
      logoView.setVisibility(View.VISIBLE);
      // The URL reaches the loader only through the view's tag.
      logoView.setTag(url);
      ImageLoader.loadImage(logoView);
    }
  }

  public void setLogo(Drawable drawable) {
    if (drawable == null) {
      logoView.setVisibility(View.GONE);
    } else {
      logoView.setVisibility(View.VISIBLE);
      logoView.setImageDrawable(drawable);
    }
  }

  public void setBackground(Drawable drawable) {
    // A null drawable keeps the current background.
    if (drawable != null) {
      contentView.setBackgroundDrawable(drawable);
    }
  }

  public void setCloseVisible(boolean visible) {
    contentView.findViewById(R.id.popup_close).setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setOnCloseClickListener(View.OnClickListener listener) {
    contentView.findViewById(R.id.popup_close).setOnClickListener(listener);
  }

  public void setOnBackClickListener(View.OnClickListener listener) {
    contentView.findViewById(R.id.popup_back).setOnClickListener(listener);
  }

  public boolean isShowing() {
    return popupWindow != null && popupWindow.isShowing();
  }

  public void show() {
    // Does nothing if already showing; the popup sits at the bottom-left of the anchor's window,
    // raised by 73dp plus the navigation bar height.
    if (popupWindow != null && !popupWindow.isShowing()) {
      int offsetY = ViewUtils2.dpToPx(73) + ScreenUtils2.getNavigationBarHeight(context);
      popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.LEFT, 0, offsetY);
    }
  }

  public View getAnchorView() {
    return anchorView;
  }

  public void dismiss() {
    if (popupWindow != null && popupWindow.isShowing()) {
      // Failures while dismissing are swallowed unless Logger reports debug mode, in which case
      // they are rethrown.
      try {
        popupWindow.dismiss();
      } catch (Throwable e) {
        if (Logger.isDebug()) {
          throw e;
        }
      }
    }
  }

}
