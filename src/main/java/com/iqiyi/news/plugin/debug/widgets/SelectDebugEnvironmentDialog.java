/*
 * Shows a caller-supplied view inside a translucent full-screen dialog, fading the outer
 * background in when shown and out before closing. Callers configure it through chained setters
 * for side margins, content background colour, outer colour and the content view, then call
 * show(). show() replaces whatever the content container held with the current view, or with an
 * empty TextView when none was set. onDialogDismiss hides the soft keyboard and starts the
 * fade-out. The dialog closes only when that animation ends, so a direct dismiss() call closes it
 * without the fade.
 */
package com.iqiyi.news.plugin.debug.widgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iqiyi.jinshi.debug.R;

public class SelectDebugEnvironmentDialog extends Dialog {

    /**
     * Put into mLLContent on each show(). It stays null until setLayout receives a non-null view.
     */
    View                  mContentView;
    Context               mContext;
    /**
     * Full-screen layer behind the content. Its alpha is animated on show and dismiss, and
     * setOutsideColor sets its colour.
     */
    RelativeLayout        rlOutsideBackground;
    RelativeLayout        rlAnimationLayout;
    /**
     * Container for the content view. Its layout params and background drawable are changed by the
     * margin and colour setters.
     */
    LinearLayout          mLLContent;


    @SuppressLint("ClickableViewAccessibility")
    public SelectDebugEnvironmentDialog(@NonNull Context context) {
        // The translucent, title-less platform theme lets the outer background layer cover the
        // screen underneath.
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        mContext = context;

        // Has to run before the findViewById calls below, since they look up views in this layout.
        setContentView(R.layout.p_debug_layout_dialog_debug);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // The window resizes for the soft keyboard, and the keyboard stays hidden when the
            // dialog first opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }

        rlOutsideBackground = (RelativeLayout) findViewById(R.id.rlOutsideBackground);
        rlAnimationLayout = (RelativeLayout) findViewById(R.id.rlParentForAnimate);
        mLLContent = (LinearLayout) findViewById(R.id.llContent);
    }

    public void onDialogDismiss() {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The container's window token identifies the dialog window whose keyboard is hidden.
            imm.hideSoftInputFromWindow(mLLContent.getWindowToken(), 0);
        }
        backgroundAlphaDismiss();
    }

    void backgroundAlphaShow() {
        AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
        alpha.setDuration(200);
        rlOutsideBackground.startAnimation(alpha);
    }

    void backgroundAlphaDismiss() {
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        alpha.setDuration(200);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Closing waits for the end of the 200 ms fade, so the background fades out before
                // the window goes away.
                SelectDebugEnvironmentDialog.this.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        rlOutsideBackground.startAnimation(alpha);

    }


    public SelectDebugEnvironmentDialog setMarginLeftAndRight(int left, int right) {
        // The cast requires mLLContent's parent in the layout to be a RelativeLayout. Top and
        // bottom margins are reset to 0.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLLContent.getLayoutParams();
        params.setMargins(left, 0, right, 0);
        mLLContent.setLayoutParams(params);
        return this;
    }

    public SelectDebugEnvironmentDialog setBackgroundColor(int color) {
        GradientDrawable dialog_bg = null;
        // A background that is not a GradientDrawable throws ClassCastException. A null background
        // leaves the colour unchanged.
        dialog_bg = (GradientDrawable) mLLContent.getBackground();
        if (dialog_bg != null) {
            dialog_bg.setColor(color);
        }

        return this;
    }

    public SelectDebugEnvironmentDialog setLayout(View contentView) {
        // null is ignored, so an earlier view is kept.
        if (contentView != null) {
            mContentView = contentView;
        }
        return this;
    }

    public SelectDebugEnvironmentDialog setOutsideColor(int color) {
        rlOutsideBackground.setBackgroundColor(color);
        return this;
    }


    @Override
    public void show() {
        if (mContentView == null) {
            mContentView = new TextView(mContext); // to avoid NULL exception
        }
        // Clearing first lets show() run again with the same view. Re-adding a view that already
        // has a parent would throw IllegalStateException.
        if (mLLContent.getChildCount() > 0) {
            mLLContent.removeAllViews();
        }
        LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        mLLContent.addView(mContentView,lp);
        // The window is shown before the fade starts, so the background view is attached when it
        // animates.
        super.show();
        backgroundAlphaShow();
    }
}
