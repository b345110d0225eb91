/*
 * Shows a progress dialog that cannot be cancelled and blocks keys; its tip text is a configured
 * prefix followed by the seconds left. The count drops once a second and the dialog closes itself
 * when the count is spent. show resets the count and schedules a Timer task. That task runs on the
 * timer thread, so it only posts message codes to a handler, which updates the text or dismisses
 * on the thread that created the dialog. dismiss cancels and drops the timer, and show builds a
 * new one, so the dialog can be shown again.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.velreren.android.video.ui.account.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class CountdownDialog extends ProgressDialog {
    /**
     * The number of seconds to count from; set it through setTotalSeconds before show, because
     * show copies it into remainingSeconds.
     */
    private int totalSeconds;
    private String tipText;
    private Context context;
    private int remainingSeconds;
    private TextView tipsView;

    private Timer timer;
    private TimerTask tickTask;
    /**
     * Created in the constructor, so it is bound to the looper of the thread that builds the
     * dialog.
     */
    private CountdownHandler handler;

    public CountdownDialog(Context context) {
        super(context);
        this.context = context;
        this.timer = new Timer();
        this.handler = new CountdownHandler(this);
        setupWindow();
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        setProgressStyle(android.R.attr.progressBarStyleSmall);
        setIndeterminate(true);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // swallow all key events, including back
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes every key, so together with setCancelable(false) the
                // dialog closes only through dismiss.
                return true;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        View content = LayoutInflater.from(context).inflate(R.layout.psdk_dialog_countdown, null);
        tipsView = (TextView) content.findViewById(R.id.countdown_tips);

        ImageView loadingView = (ImageView) content.findViewById(R.id.phone_custom_toast_img);
        if (Build.VERSION.SDK_INT < 21) {
            loadingView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        CircleLoadingDrawable drawable = new CircleLoadingDrawable();
        drawable.setStrokeWidth(ScreenshotUtil.dipToPx(4.0F));
        loadingView.setImageDrawable(drawable);
        setContentView(content);
    }

    public void setTotalSeconds(int totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public void setTipText(String text) {
        this.tipText = text;
    }

    public void refreshTipText() {
        // The seconds are appended directly after the tip text with no separator, so a tip of
        // "Wait " with 5 seconds reads "Wait 5".
        String tipsTextStr = tipText + remainingSeconds;
        tipsView.setText(tipsTextStr);
    }

    @Override
    public void show() {
        // A second show while the dialog is visible is ignored, so no second timer task is
        // scheduled.
        if (isShowing()) {
            return;
        }
        super.show();
        remainingSeconds = totalSeconds;
        refreshTipText();
        createTickTask();
        if (timer == null) {
            timer = new Timer();
        }
        // The first tick comes after one second, then one every second.
        timer.schedule(tickTask, 1000, 1000);
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void createTickTask() {
        tickTask = new TimerTask() {
            @Override
            public void run() {
                // Once the host activity is finishing, ticking stops without a dismiss, so the
                // dialog itself is left as it is.
                if (context == null || ((Activity) context).isFinishing()) {
                    cancel();
                    return;
                }
                // The check uses the value before the decrement. With totalSeconds 3, the text
                // reads 3 at show, then 2, 1 and 0 on the next three ticks. The fourth tick sees
                // 0, sets the count to -1 and posts the quit code, so the dialog closes about four
                // seconds after show.
                if (remainingSeconds-- <= 0) {
                    handler.sendEmptyMessage(-1);//tick over (quit)
                    cancel();
                    return;
                } else {
                    handler.sendEmptyMessage(0);//refresh tip
                }
            }
        };
    }

    static class CountdownHandler extends Handler {
        private WeakReference<CountdownDialog> dialogRef;
        private CountdownDialog countdownDialog;

        public CountdownHandler(CountdownDialog countdownDialog) {
            // Holds the dialog weakly so queued messages do not keep it alive; once the dialog has
            // been collected, messages do nothing.
            this.dialogRef = new WeakReference<CountdownDialog>(countdownDialog);
        }

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            countdownDialog = dialogRef.get();
            if (countdownDialog == null) {
                return;
            }
            // Code -1 closes the dialog and 0 refreshes the tip; any other code is ignored.
            switch (msg.what) {
                case -1: {
                    countdownDialog.dismiss();
                    break;
                }
                case 0: {
                    countdownDialog.refreshTipText();
                    break;
                }
            }
        }
    }
}
