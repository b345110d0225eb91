/*
 * Decides when to show a dialog whose open button starts login, and shows it. showDialog reads and
 * updates two settings, the app version code at the last show and the number of shows for that
 * version, and it suppresses the dialog after three shows per version or when a user is logged in.
 * checkAndShow triggers the decision when the stored version differs from the running one, and
 * scheduleAlert triggers it once after forty minutes. AlertDialog2 is the dialog, and its clicks
 * go through an AspectJ closure to performClick.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.iqiyi.selmeno.fgpush.R;
import com.iqiyi.libraries.utils.AppUtils;
import com.iqiyi.spkit.SPKit;

import org.teldetix.newslib.rx.SafeObserver;

public class PushAlert {

    static final String TAG = "lf";
    /**
     * 40 * 60 * 1000 = 2,400,000 ms, which is forty minutes.
     */
    final long autoShowDelay = 40 * 60 * 1000;  // millis seconds

    /**
     * -1 until showDialog loads it; if reading the setting throws, the value from the previous
     * check stays in place.
     */
    volatile int closeTimes = -1;
    volatile boolean versionMismatch = false;
    String title = "";
    String targetAction = "open_notification_panel";

    Dialog dialog;
    Context context;
    Handler handler;

    /**
     * With a null context both fields stay null, so later calls need a non-null context:
     * scheduleAlert would have no handler and the dialog no context.
     */
    public PushAlert(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;
        // Bound to the calling thread's looper, so the constructor must run on a thread that has
        // one, such as the main thread.
        handler = new Handler(Looper.myLooper());
    }

    public void checkAndShow() {
        // Once the dialog has been shown for the running version, that version is stored, so later
        // calls here do nothing for it; only scheduleAlert can show it again.
        int ver = SPKit.getInstance().getSettingSharedPrefs().getInt("alert_dialog_close_version");
        if (ver != AppUtils.getAppVersionCode()) {
            showDialog(1000);
        }
    }

    public void scheduleAlert() {
        // Posts a single delayed run, which is not repeated.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showDialog(1000);
            }
        }, autoShowDelay);
    }

    public void cancelScheduled() {
        if (handler != null) {
            handler.removeMessages(0);
        }
    }


    void showDialog(int delay) {
        // Runs on an io thread: a stored version that differs from the running one resets the show
        // count to 0 before the count is checked.
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final ObservableEmitter<Boolean> emitter) throws Exception {

                boolean show = true;
                int verVersion = SPKit.getInstance().getSettingSharedPrefs().getInt("alert_dialog_close_version");
                int appVersionCode = AppUtils.getAppVersionCode();
                try {
                    if (verVersion != appVersionCode) {
                        versionMismatch = true;
                        SPKit.getInstance().getSettingSharedPrefs().putInt("alert_dialog_close_times", 0);
                        closeTimes = 0;
                    } else {
                        closeTimes = SPKit.getInstance().getSettingSharedPrefs().getInt("alert_dialog_close_times");
                    }
                } catch (Exception e) {

                }
                // Example: a stored count of 2 emits true, and the second filter raises it to 3;
                // the next run reads 3 and emits false. After an app update the count starts again
                // from 0.
                if (closeTimes >= 3) {
                    show = false;
                }
                emitter.onNext(show);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean shouldNotShow) throws Exception {
                        // The emitted value means show; it passes only when the count allows a
                        // show and no user is logged in.
                        return shouldNotShow && !LoginInit.getInstance().isLoggedIn();
                    }
                }).filter(new Predicate<Boolean>() {
            @Override
            public boolean test(Boolean shouldShow) {
                // A show is counted only once it is certain: this stores the running version and
                // adds one to the stored count.
                if (shouldShow) {
                    SPKit.getInstance().getSettingSharedPrefs().putInt("alert_dialog_close_version", AppUtils.getAppVersionCode());
                    int i = SPKit.getInstance().getSettingSharedPrefs().getInt("alert_dialog_close_times");
                    SPKit.getInstance().getSettingSharedPrefs().putInt("alert_dialog_close_times", i + 1);
                }
                return shouldShow;
            }
        }).subscribe(new SafeObserver() {
            @Override
            public void onNext(Object o) {
                showIfAllowed((Boolean) o);
            }

            public void showIfAllowed(Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    getDialog().show();
                }
            }

            // Errors are dropped, so a failure anywhere in the chain just means no dialog.
            @Override
            public void onError(Throwable e) {
            }
        });
    }


    /**
     * Created lazily and reused, so one dialog instance serves every show of this PushAlert.
     */
    Dialog getDialog() {
        if (dialog == null) {
            dialog = new AlertDialog2(context);
        }
        return dialog;
    }

    public static class AlertDialog2 extends BaseDialog implements View.OnClickListener {

        private static JoinPoint.StaticPart clickJoinPoint = null;

        static {
            initJoinPoints();
        }

        private static void initJoinPoints() {
            Factory factory = new Factory("PushAlert.java", AlertDialog2.class);
            clickJoinPoint = factory.makeSJP("method-execution",
                    factory.makeMethodSig("1", "onClick", "com.iqiyi.selmeno.PushAlert$AlertDialog2", "android.view.View", "v", "", "void"),
                    235);
        }

        View closeButton;
        View openButton;
        View notOpenButton;

        /**
         * Fills the window with a backdrop color resource and routes all three buttons to onClick.
         */
        public AlertDialog2(Context context) {
            super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
            setContentView(R.layout.push_alert_layout);
            getWindow().setBackgroundDrawableResource(R.color.black30222);
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            openButton = findViewById(R.id.push_open_btn);
            closeButton = findViewById(R.id.push_alert_close);
            notOpenButton = findViewById(R.id.push_alert_not_open);
            openButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            notOpenButton.setOnClickListener(this);


        }

        @Override
        public void dismiss() {
            super.dismiss();
        }

        @Override
        public void show() {
            super.show();

        }

        /**
         * The three-part condition reduces to the clicked id being push_open_btn, which starts
         * login; a click on any of the three buttons dismisses the dialog. The finally block
         * reports the click to ViewClickAspect even if login or dismiss throws.
         */
        static final void performClick(AlertDialog2 alertDialog, View v, JoinPoint joinPoint) {
            try {
                if (v.getId() != R.id.push_alert_close
                        && v.getId() != R.id.push_alert_not_open
                        && v.getId() == R.id.push_open_btn) {
                    LoginInit.getInstance().login(alertDialog.getContext());
                }
                alertDialog.dismiss();
            } finally {
                ViewClickAspect.getInstance().onViewClick(joinPoint);
            }
        }

        @Override
        public void onClick(View v) {
            JoinPoint joinPoint = Factory.makeJP(clickJoinPoint, this, this, v);
            // The body runs only when guardDebounceClick invokes the closure, whose run calls
            // performClick.
            ViewClickAspect.getInstance().guardDebounceClick(new AlertDialogClickClosure(new Object[]{this, v, joinPoint}).linkClosureAndJoinPoint(69648));
        }
    }

}
