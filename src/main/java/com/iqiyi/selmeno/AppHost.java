package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Services the host app supplies: activity callbacks, sharing, region checks, feedback, pingbacks
 * and the SDK login service.
 */
public interface AppHost {
    ActivityListener listener();

    void handleWeixinShareReq(String json);

    void handleWeixinShareResp(int code);

    void clientAction(Bundle bundle);

    boolean isTaiwanMode();

    /**
     * 判断ip是大陆ip
     * @return 是否是大陆ip
     */
    boolean isMainlandIP();

    void getFingerPrint();

    void startOnlineServiceActivity(Activity activity);

    /**
     * FeedbackHelper sends the joined log text through this method.
     */
    void sendFeedback(Context context, String feedbackType, String logContent);

    void getSNSBindList(Context context, Handler handler);

    void pingback(String block);

    void initPassport();

    void showBillboard(Activity activity);

    /**
     * LoginInterceptor asks this service whether WeChat is installed, from both the QQ and Weibo
     * web login actions.
     */
    LoginService sdkLogin();

    /**
     * Third-party login service: state checks, the login and logout flows, action and token
     * requests with callbacks, and lifecycle hooks that follow the hosting screen.
     */
    interface LoginService {
        String getAppId();

        boolean isBound();

        boolean isInstalled(Context context);

        boolean isWxAppInstalled(Context context);

        boolean isWbAppInstalled(Context context);

        boolean isQqAppInstalled(Context context);

        boolean isSupported(Context context);

        void release();

        void init();

        void attachFragment(Fragment fragment);

        boolean isLocalLogin();

        boolean isQrLogin();

        boolean isSmsLogin();

        boolean isProcessing();

        void logout();

        boolean isLoggedIn();

        boolean isEnabled();

        void register(PageStateCallbacks.FinishListener finish, PageStateCallbacks.LoginStateListener loginStateListener);

        void setActionCallback(ActionCallback listener);

        void requestAction(String eventID, String bizUrl, Bundle bizParams, ActionCallback cb);

        void requestActionWithContext(String eventID, String bizUrl, String widget, Bundle bizParams, WeakReference<Context> context, ActionCallback cb);

        void requestCode(String eventID, boolean focusOpener, int retry, ResultCallback<String> cb);

        void requestToken(String eventID, boolean isRegister, int retry, ResultCallback<String> cb);

        void addLoginListener(Context context, PageStateCallbacks.LoginStateListener loginStateListener);

        boolean isInstallable();

        void startLoginFlow(Context context, PageStateCallbacks.FinishListener finishListener, PageStateCallbacks.LoginStateListener loginStateListener);

        void startLogoutFlow(Context context, PageStateCallbacks.FinishListener finishListener, PageStateCallbacks.LoginStateListener loginStateListener);

        void startLogin(long cookie, String source, Activity activity, Handler handler);

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void requestLogin(Context context, ResultCallback cb);

        boolean hasToken();

        void fetchBundle(ResponseCallback<Bundle> cb);

        void onResume();

        void onPause();

        void clear();

        boolean isSdkReady();

        boolean isAvailable();
    }

    /**
     * Lifecycle and page callbacks. Most of them carry the context plus the finishing and login
     * flags at the moment of the event.
     */
    interface ActivityListener {
        void onCreate();

        void onResume(Context activity, boolean isFinishing, boolean isLoggedIn);

        void onPause(Context activity, boolean isFinishing, boolean isLoggedIn);

        void onDestroy(Context activity);

        void onIntent(Intent intent, String diskCacheDir);

        void onActivityCreated(Activity activity);

        void onContextReady(Context context);

        void onPageChanged(Context context, boolean isFinishing, boolean internalCall);

        void onLoginChanged(Context context, boolean isFinishing, boolean internalCall);

    }
}
