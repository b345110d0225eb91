/*
 * Interface the host app implements for the passport code: WeChat share hooks, mode and IP checks,
 * feedback, plus two nested interfaces. LoginService covers the login methods and a boolean switch
 * per login way, and ActivityListener takes page lifecycle and permission results. FeedbackHelper
 * reaches sendFeedback through PassportManager2.getStorage(), which returns an AppHost.
 * LoginInterceptor reaches LoginService.isWxAppInstalled the same way.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.iqiyi.selmeno.PageStateCallbacks.FinishListener;
import com.iqiyi.selmeno.PageStateCallbacks.LoginStateListener;

import java.lang.ref.WeakReference;

public interface AppHost {
    /**
     * Returns the ActivityListener that receives attach, detach, intent, clear and
     * permission-result calls.
     */
    ActivityListener listener();

    /**
     * The share request arrives as a JSON string and the share response as an int code.
     */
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
     * FeedbackHelper passes the buffered passport log lines here as one string, each line followed
     * by a blank line.
     */
    void sendFeedback(Context context, String feedbackType, String logContent);

    void getSNSBindList(Context context, Handler handler);

    void pingback(String block);

    void initPassport();

    void showBillboard(Activity activity);

    /**
     * LoginInterceptor asks for the LoginService again on each WeChat install check instead of
     * keeping a reference.
     */
    LoginService sdkLogin();

    /**
     * Holds the login entry points with their FinishListener, LoginStateListener and callback
     * hooks, the cleanup calls, and one is...Enabled switch per login way.
     */
    interface LoginService {
        void logout(LoginCallback iLogout);

        void requestBundle(ResponseCallback<Bundle> listener);

        void attachFragment(Fragment fragment);

        void setLoginStateListener(Context context, LoginStateListener listener);

        void queryWithContext(Context context, ResultCallback callback);

        void loginWithThirdParty(String thirdPartyToken, String activityCanonicalName, Bundle whiteListBundle, LoginCallback listener);

        /**
         * The context comes wrapped in a WeakReference, so holding it does not keep the Context
         * from being collected; implementations must expect get() to return null.
         */
        void oneKeyLogin(String authcookie, String deviceId, String userId, Bundle whiteListBundle, WeakReference<Context> weakReference, LoginCallback listener);

        void onLoginFailByAuthcookie(long exceptUserId, String activityCanonicalName, Activity activity, Handler handler);

        void login(Context context, FinishListener finishListener, LoginStateListener loginStateListener);

        void openHttpsLogin(Context context, FinishListener finishListener, LoginStateListener loginStateListener);

        void gotoThirdPartyLogin(FinishListener finishListener, LoginStateListener loginStateListener);

        /**
         * requestWithToken and requestWithId deliver their String result through the callback, not
         * through a return value.
         */
        void requestWithToken(String thirdPartyToken, boolean isUseIpGPS, int type, ResultCallback<String> resultCallback);

        void requestWithId(String id, boolean isUseIpGPS, int type, ResultCallback<String> callback);

        void refreshProfile();

        void stopSilentLogin();

        void cancelSilentLogin();

        void hidePureUpgradeDialog();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void hideUpgradeDialog();

        void disableSilentLogin();

        boolean isClientSupported(Context context);

        String getWeixinAppId();

        boolean isFacebookLoginEnabled();

        boolean isGoogleLoginEnabled();

        boolean isTwitterLoginEnabled();

        boolean isLoginSupported(Context context);

        boolean isShareSupported(Context context);

        boolean isWeiboAvailable(Context context);

        boolean isQqAvailable(Context context);

        boolean isAppExistsChecked();

        boolean isSilentLoginEnabled();

        boolean isWeixinLoginEnabled();

        boolean isWeiboLoginEnabled();

        boolean isQqLoginEnabled();

        boolean isPhoneLoginEnabled();

        boolean isLineLoginEnabled();

        boolean isFingerLoginEnabled();

        /**
         * LoginInterceptor uses this answer, together with its own PackageManager checks for QQ
         * and Weibo, to choose the fallback URL of a web login rule.
         */
        boolean isWxAppInstalled(Context context);

        /** The four below drop what a third-party login left behind; LoginManager calls them on logout. */
        void clearLoginRecord();

        void clearThirdPartyToken();

        void clearLoginCache();

        void resetLoginState();

        /** The login ways and hooks below are what the passport pages ask of the host. */
        void init();

        boolean isBaiduLoginEnabled();

        boolean isXiaomiLoginEnabled();

        boolean isQrLoginEnabled();

        /** Whether a login through the host's own SDK is under way; the passport module answers it for action 132. */
        boolean getLoginState();

        void resetFacebookLogin();

        /** Starts the Xiaomi authorization; the handler gets 123 with the code, or 321 when it fails. */
        void xiaomiLogin(long appId, String redirectUrl, Activity activity, Handler handler);

        /** Whether the carrier's one-key login can read this phone's number. */
        boolean canPrefetchMobile(Activity activity);
    }

    /**
     * Receives attach and detach with a Context, an incoming Intent with a mode string, a clear
     * hook and four permission results.
     */
    interface ActivityListener {
        void onAttach(Context activity);

        void onDetach(Context activity);

        void attachActivity(Activity activity);

        void handleIntent(Intent intent, String mode);

        void onClear();

        /**
         * All four permission callbacks take the same Context, granted and never arguments.
         */
        void onPermissionResult(Context context, boolean granted, boolean never);

        void onCameraPermissionResult(Context context, boolean granted, boolean never);

        void onAdditionalPermissionResult(Context context, boolean granted, boolean never);

        void onStoragePermissionResult(Context context, boolean granted, boolean never);
    }
}
