/*
 * IntentService for floating notifications, started through checkNotification. That helper sends
 * the intent only below API level 25 and swallows any exception thrown by startService.
 * onHandleIntent accepts only ACT_CHECK_SHOW_FLOAT_NOTIFICATION, which calls
 * fetchFloatNotification; any other action is logged as an error. fetchFloatNotification
 * subscribes to a one-item Rx Observable whose work runs on the io scheduler rather than the
 * service's own worker thread.
 */
package com.iqiyi.selmeno.fgpush;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import com.iqiyi.selmeno.Logger;
import com.iqiyi.selmeno.fgpush.msg.PushMessage;
import com.iqiyi.selmeno.PushDisplayHandler;

import org.teldetix.newslib.rx.SafeObserver;

/**
 * <p>
 * 浮标通知service
 * </p>
 * <p>
 * 调用入口：{@link #checkNotification(Context)}
 * </p>
 */
public class FloatPushService extends IntentService {
    private static final String TAG = "FloatPushService";

    //开启浮标通知的Action，通过{@link #checkNotification} 发送
    public static final String ACT_CHECK_SHOW_FLOAT_NOTIFICATION = "ACT_CHECK_SHOW_FLOAT_NOTIFICATION";

    public static final String SP_FLOAT_NOTIFICATION_KEY = "SP_FLOAT_NOTIFICATION_KEY";

    /**
     * Created in onCreate, so it is null until the service has been created.
     */
    private PushDisplayHandler pushHelper;

    /**
     * <p>转发{@link #ACT_CHECK_SHOW_FLOAT_NOTIFICATION} Action给{@link FloatPushService} 处理</p>
     */
    public static void checkNotification(Context context) {
        // Guard first: on API 24 the intent is sent, on API 25 or higher the method returns
        // without starting anything.
        if (!isSupportToastNotification()) return; //API 25 及以上不弹悬浮通知

        Intent intent = new Intent(context, FloatPushService.class);
        intent.setAction(ACT_CHECK_SHOW_FLOAT_NOTIFICATION);
        // Any exception from startService is caught and ignored, so callers never see a failure
        // here.
        try {
            context.startService(intent);
        } catch (Exception e) {

        }
    }

    public FloatPushService() {
        super(FloatPushService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // The action string selects the case; only the check action is handled.
        switch (intent.getAction()) {
            case ACT_CHECK_SHOW_FLOAT_NOTIFICATION:
                fetchFloatNotification();
                break;
            default:
                Logger.error(TAG, "not support act " + intent.getAction());
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // A new PushDisplayHandler is built for each service instance.
        pushHelper = new PushDisplayHandler();
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is used only through startService.
        return null;
    }

    private void fetchFloatNotification() {

        // subscribeOn and observeOn both use the io scheduler, so emission and delivery happen off
        // the IntentService thread, and subscribe returns without waiting for them.
        Observable.just("").doOnNext(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new SafeObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        // onNext forwards the emitted value to onString.
                        onString(s);
                    }

                    public void onString(String str) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    /**
     * 是否支持通知
     */
    public static boolean isSupportToastNotification() {
        // True only when the device runs below API level 25, e.g. false on 25 and above.
        return Build.VERSION.SDK_INT < 25;
    }

    public static void saveFloatPushMessage(PushMessage msg) {

    }

}
