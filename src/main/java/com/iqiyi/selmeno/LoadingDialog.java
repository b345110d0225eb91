/*
 * Provides a progress dialog with two looks, chosen by setCustomLayout before creation: a layout
 * with an animated circle drawable, or a plain footer layout with text only. setMessage stores the
 * text whether or not the view exists yet, and onCreate applies the stored message. watchResult
 * switches the drawable to a success or failure state. From the drawable's state callbacks it then
 * shows a result message, dismisses after a delay and tells the caller. show and dismiss start and
 * stop the animation, and they log exceptions instead of throwing them.
 */
package com.iqiyi.selmeno;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

public class LoadingDialog extends ProgressDialog {
    String message;
    TextView messageView;
    View contentView;
    /**
     * Bound to the main looper so the delayed dismiss in watchResult runs on the UI thread,
     * whatever thread fires the drawable's callback.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    CircleLoadingDrawable loadingDrawable;
    Context context;
    private boolean customLayout;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (customLayout) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            contentView = View.inflate(context, R.layout.psdk_layout_login_loading_dialog, null);
            messageView = (TextView) contentView.findViewById(R.id.phone_custom_toast_text);
            ImageView loadingView = (ImageView) contentView.findViewById(R.id.phone_custom_toast_img);
            if (Build.VERSION.SDK_INT < 21) {
                loadingView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            loadingDrawable = new CircleLoadingDrawable();

            // The value from this account call is used as a stroke color, with 0 meaning that none
            // was set.
            int loadingStrokeColor = PassportManager2.getAccount().getErrorCode();
            if (loadingStrokeColor != 0) {//如果设置过，就使用业务方的，否则使用SDK方的
                loadingDrawable.setColorForState(0, loadingStrokeColor);
            }
            loadingDrawable.setStrokeWidth(ScreenshotUtil.dipToPx(4.0F));
            loadingView.setImageDrawable(loadingDrawable);
        } else {
            // Both branches clear the dim flag, so the screen behind the dialog is not dimmed.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            contentView = View.inflate(context, R.layout.psdk_passport_lab_footer, null);
            messageView = (TextView) contentView.findViewById(R.id.textView1);
        }

        contentView.setVisibility(View.VISIBLE);
        // Applies any message that setMessage stored before the view existed.
        messageView.setText(message);
        setContentView(contentView);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
            if (loadingDrawable != null) {
                loadingDrawable.stop();
            }
        } catch (Exception e) {
            SdkLogger.log("LoadingProgressDialog--> ", e.getMessage());
        }
        // Resets the stored message and the layout choice after closing, so a later use must set
        // them again.
        contentView = null;
        message = null;
        customLayout = false;
    }

    public void watchResult(final boolean success, final String msg, final CircleLoadingDrawable.StateListener listener) {
        // Without the drawable, as with the plain layout or before onCreate, there is no animation
        // to wait for. The dialog then closes at once and the listener is never called.
        if (loadingDrawable == null) {
            dismiss();
            return;
        }
        if (success) {
            // State 1 is passed for success and 2 for failure; the callback below ignores every
            // other state.
            loadingDrawable.switchState(1);
        } else {
            loadingDrawable.switchState(2);
        }
        loadingDrawable.setStateListener(new CircleLoadingDrawable.StateListener() {
            @Override
            public void onStateChanged(int currentState, int level, boolean over) {
                if (!(currentState == 1 || currentState == 2)) {
                    return;
                }
                // level 1: show the result message
                if (level == 1 && !ScreenshotUtil.isBlank(msg)) {
                    setMessage(msg);
                }
                //如果动画结束
                if (over) {
                    // level 2: dismiss after a short delay and notify the caller
                    if (level == 2) {
                        // Waits 800 ms after the level-2 end before closing, then reports the
                        // fixed values 1, 2 and true to the caller. The drawable's listener is
                        // cleared only when a caller listener was given.
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                                if (listener != null) {
                                    listener.onStateChanged(1, 2, true);
                                    loadingDrawable.setStateListener(null);
                                }
                            }
                        }, 800);
                    }
                }
            }
        });
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(this.message);
        }
    }

    @Override
    public void show() {
        try {
            super.show();
            if (loadingDrawable != null) {
                loadingDrawable.start();
            }
        } catch (Exception e) {
            SdkLogger.log("LoadingProgressDialog--> ", e.getMessage());
        }
    }

    public void setCustomLayout(boolean customLayout) {
        this.customLayout = customLayout;
    }
}
