/*
 * Gives the passport SDK a login service that performs no sign-in itself; most session, token and
 * dialog methods have empty bodies. What it does decide is which login entries exist, through
 * fixed boolean flags, and whether certain apps are installed, by asking PackageManager for their
 * packages. xiaomiLogin is the one action method with an effect: it posts an empty message to the
 * handler it is given. PassportClient holds a single instance of this class and returns it from
 * sdkLogin.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.iqiyi.selmeno.PageStateCallbacks.FinishListener;
import com.iqiyi.selmeno.PageStateCallbacks.LoginStateListener;

import java.lang.ref.WeakReference;

public class ThirdPartyLoginChecker implements AppHost.LoginService {


    @Override
    public void logout(LoginCallback iLogout) {
    }

    @Override
    public void requestBundle(ResponseCallback<Bundle> listener) {

    }

    @Override
    public void attachFragment(Fragment fragment) {

    }

    @Override
    public void setLoginStateListener(Context context, LoginStateListener listener) {
    }

    @Override
    public void queryWithContext(Context context, ResultCallback callback) {

    }

    @Override
    public void loginWithThirdParty(String thirdPartyToken, String activityCanonicalName, Bundle whiteListBundle,
                  LoginCallback listener) {

    }

    @Override
    public void oneKeyLogin(String authcookie, String deviceId, String userId,
                  Bundle whiteListBundle, WeakReference<Context> weakReference, LoginCallback listener) {

    }

    @Override
    public void onLoginFailByAuthcookie(long exceptUserId, String activityCanonicalName, Activity activity, Handler handler) {
    }

    @Override
    public void login(Context context, FinishListener finishListener, LoginStateListener loginStateListener) {
    }

    @Override
    public void openHttpsLogin(Context context, FinishListener finishListener, LoginStateListener loginStateListener) {
        WeakReference<FinishListener> finishListenerWeakReference = new WeakReference<>(finishListener);
        WeakReference<LoginStateListener> loginStateListenerWeakReference = new WeakReference<>(loginStateListener);
    }

    @Override
    public void gotoThirdPartyLogin(FinishListener finishListener, LoginStateListener loginStateListener) {
    }

    @Override
    public void requestWithToken(String thirdPartyToken, boolean isUseIpGPS, int type,
                  ResultCallback<String> resultCallback) {
    }

    @Override
    public void requestWithId(String id, boolean isUseIpGPS, int type, ResultCallback<String> callback) {

    }

    @Override
    public void refreshProfile() {
    }

    @Override
    public void stopSilentLogin() {
    }

    @Override
    public void cancelSilentLogin() {
    }

    @Override
    public void hidePureUpgradeDialog() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void hideUpgradeDialog() {
    }

    @Override
    public void disableSilentLogin() {
    }

    @Override
    public void clearLoginRecord() {
    }

    @Override
    public void clearThirdPartyToken() {
    }

    @Override
    public void clearLoginCache() {
    }

    @Override
    public void resetLoginState() {
    }

    @Override
    public boolean isClientSupported(Context context) {
        // Reports the client as unsupported, while isShareSupported reports true.
        return false;
    }

    @Override
    public String getWeixinAppId() {
        return "YOUR_WECHAT_APP_ID";
    }


    @Override
    public boolean isFacebookLoginEnabled() {
        return false;
    }

    @Override
    public boolean isGoogleLoginEnabled() {
        return false;
    }

    @Override
    public boolean isTwitterLoginEnabled() {
        return false;
    }


    @Override
    public boolean isLoginSupported(Context context) {
        // Reports login as unsupported, even though several of the per-method flags below return
        // true.
        return false;
    }

    @Override
    public boolean isShareSupported(Context context) {
        return true;
    }

    @Override
    public boolean isWeiboAvailable(Context context) {
        // Delegates to the static installed-package check further down.
        return hasWeiboInstalled(context);
    }

    @Override
    public boolean isQqAvailable(Context context) {
        return hasQqInstalled(context);
    }

    @Override
    public boolean isAppExistsChecked() {
        return false;
    }

    @Override
    public boolean isSilentLoginEnabled() {
        // Silent login is reported off, and the silent-login control methods above are empty.
        return false;
    }

    @Override
    public boolean isWeixinLoginEnabled() {
        return true;
    }

    @Override
    public boolean isWeiboLoginEnabled() {
        return true;
    }

    @Override
    public boolean isQqLoginEnabled() {
        return true;
    }

    @Override
    public boolean isPhoneLoginEnabled() {
        // isWeixinLoginEnabled, isWeiboLoginEnabled, isQqLoginEnabled, isPhoneLoginEnabled and
        // isQrLoginEnabled are the login flags that return true.
        return true;
    }

    @Override
    public boolean isLineLoginEnabled() {
        return false;
    }

    @Override
    public boolean isFingerLoginEnabled() {
        return false;
    }


    /**
     * Same rule as for Weibo, for the WeChat package.
     */
    @Override
    public boolean isWxAppInstalled(Context context) {
        try {
            // getPackageInfo throws NameNotFoundException for an absent package, which maps to
            // false. The signatures flag is requested, but the result is only checked for null.
            return context.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasWeiboInstalled(Context context) {
        // Starts false and becomes true only for a non-null PackageInfo; a missing package lands
        // in the empty catch and leaves false.
        boolean hasApp = false;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo("com.sina.weibo", PackageManager.GET_SIGNATURES);
            if (pi != null) {
                hasApp = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return hasApp;
    }

    /**
     * 检查qq是否安装
     */
    public static boolean hasQqInstalled(Context context) {
        // Same lookup pattern as hasWeiboInstalled, with a different package id.
        boolean hasApp = false;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo("com.tencent.mobileqq", PackageManager.GET_SIGNATURES);
            if (pi != null) {
                hasApp = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return hasApp;
    }

    /** The Baidu and Xiaomi sign-in SDKs and the carrier's one-key login are not in this build. */
    @Override
    public void init() {
    }

    @Override
    public boolean isBaiduLoginEnabled() {
        return false;
    }

    @Override
    public boolean isXiaomiLoginEnabled() {
        return false;
    }

    @Override
    public boolean isQrLoginEnabled() {
        return true;
    }

    @Override
    public boolean getLoginState() {
        // Reports logged out regardless of any session.
        return false;
    }

    @Override
    public void resetFacebookLogin() {
    }

    @Override
    public void xiaomiLogin(long appId, String redirectUrl, Activity activity, Handler handler) {
        // Posts message 321 straight away instead of starting a login; handler must be non-null.
        handler.sendEmptyMessage(321);
    }

    @Override
    public boolean canPrefetchMobile(Activity activity) {
        // Mobile-number prefetch is reported unavailable for every activity.
        return false;
    }
}
