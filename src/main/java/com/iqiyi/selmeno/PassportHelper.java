/*
 * Static helpers for the account and login screens. They start login, verification and web pages
 * with Intents, read SDK switches and user info from PassportManager2 and AccountManager, and show
 * or hide the soft keyboard. They also build the account-center and captcha URLs. The boolean
 * checks build on each other: isPhoneLoggedIn is the base that the flag variants and
 * isMdeviceLoginA/B add one condition each to. Pages started from a non-activity context set
 * FLAG_ACTIVITY_NEW_TASK, while the captcha and slide pages return their result to the caller
 * under the given request code.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.iqiyi.passportsdk.mdevice.model.MdeviceInfo;
import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdkagent.client.model.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;

import org.velreren.android.video.ui.account.R;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;

/**
 * passport相关帮助方法
 */
public class PassportHelper {

    public static boolean isSupported(Context context) {
        return false;
    }

    /**
     * Sets up the passport SDK for a page that is shown before the app start has done it.
     */
    public static void init(Activity activity) {
        // Initializes the passport only when it has not been initialized yet, and passes the
        // application context rather than the activity.
        if (!PassportManager2.isInitialized()) {
            PassportClient.initPassport(activity.getApplicationContext());
        }
    }


    /**
     * 判断是否需要绑定手机
     */
    public static boolean isBindPhoneRequired() {
        // Page indexes 7, 17 and 30 skip the check and give false. For any other index the result
        // depends only on bind_type from the last login response.
        if (AccountManager.getInstance().getPageIndex() == 7
                || AccountManager.getInstance().getPageIndex() == 17
                || AccountManager.getInstance().getPageIndex() == 30) {
            return false;
        } else {
            String bindType = PassportManager2.getUserInfo().getLoginResponse().bind_type;
            // Only bind_type "1" or "2" requires binding; null or any other value gives false.
            if ("1".equals(bindType) || "2".equals(bindType)) {
                return true;
            }
            return false;
        }
    }

    public static void startLoginActivity(Context context, int actionId, boolean flag, int type) {
        // Passes a null bundle, which is stored as-is under "key_bundle".
        startLoginActivityWithBundle(context, actionId, null, flag, type);
    }

    /**
     * 启动登录页面
     */
    public static void startLoginActivityWithBundle(Context context, int actionId, Bundle bundle, boolean flag, int type) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        intent.putExtra("actionid", actionId);
        intent.putExtra("loginType", type);
        intent.putExtra("toastLoginFailed", flag);
        intent.putExtra("key_bundle", bundle);
        // NEW_TASK allows the start from a context that is not an activity, such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 判断facebook应用是否安装
     */
    public static boolean isFacebookInstalled(Context context) {
        // Both package names are probed independently. Finding either one sets the result to true,
        // and a missing package is only logged.
        boolean isInstall = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo("com.facebook.katana", 0);
            isInstall = true;
        } catch (PackageManager.NameNotFoundException e) {
            SdkLogger.log("PassportHelper--> ", e.getMessage());
        }
        try {
            packageManager.getPackageInfo("com.facebook.wakizashi", 0);
            isInstall = true;
        } catch (PackageManager.NameNotFoundException e) {
            SdkLogger.log("PassportHelper--> ", e.getMessage());
        }
        // On API level 15 or lower the result is forced to false, even when a package was found.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            isInstall = false;
        }
        return isInstall;
    }

    /**
     * 弹出键盘
     */
    public static void showSoftInput2(View view, Activity activity) {
        // Focus is requested first so that the activity's current focus is set for the keyboard to
        // attach to; with no focused view nothing is shown.
        view.requestFocus();
        if (activity != null && activity.getCurrentFocus() != null)
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(activity.getCurrentFocus(), 0);
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftInput(Activity activity) {
        // Does nothing when the activity is null or no view has focus.
        if (activity != null && activity.getCurrentFocus() != null)
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }


    public static boolean isPhoneLoggedIn() {
        // True only when a phone number is stored and the master-device switch is open; each
        // variant below adds one more switch.
        return !TextUtils.isEmpty(LoginUserUtils.getPhone()) && PassportManager2.getAccount().isMasterDeviceOpen();
    }

    public static boolean isPhoneLoggedInAndFlagB() {
        return isPhoneLoggedIn() && PassportManager2.getAccount().isDeviceManageVisible();
    }

    public static boolean isPhoneLoggedInAndFlagC() {
        return isPhoneLoggedIn() && PassportManager2.getAccount().isEditPhoneOpen();
    }

    public static boolean isPhoneLoggedInAndFlagD() {
        return isPhoneLoggedIn() && PassportManager2.getAccount().isAccountProtectOpen();
    }

    public static boolean isMdeviceLoginA() {
        // A null device info returns false before the phone and switch checks run.
        MdeviceInfo info = DeviceManagerState.getInstance().getMdeviceInfo();
        if (info == null) {
            return false;
        }
        // deviceState must be exactly 1.
        return isPhoneLoggedInAndFlagC() && DeviceManagerState.getInstance().getMdeviceInfo().deviceState == 1;
    }

    public static boolean isMdeviceLoginB() {
        MdeviceInfo info = DeviceManagerState.getInstance().getMdeviceInfo();
        if (info == null) {
            return false;
        }
        return isPhoneLoggedInAndFlagD() && DeviceManagerState.getInstance().getMdeviceInfo().deviceState == 1;
    }

    /**
     * The SMS page opens first when the last login went through it.
     */
    public static boolean isSmsLoginFirst() {
        // True only when the stored last login way equals the string "LoginBySMSUI"; an empty or
        // numeric value gives false.
        return "LoginBySMSUI".equals(LoginPreferences.getLastLoginWay());
    }

    public static boolean isFlagF() {
        return PassportManager2.getAccount().isAppealSysOpen();
    }

    public static boolean isFlagH() {
        return isSmsLoginFirst();
    }


    /**
     * Maps a login-way code to a title string resource. Code 15 gives the one-tap login title, and
     * any unknown code falls back to the same resource as code 1.
     */
    public static int getSnsTitleRes(int type) {
        if (type == 22) {
            return R.string.psdk_sns_title_huawei;
        } else if (type == 28) {
            return R.string.psdk_sns_title_facebook;
        } else if (type == 2) {
            return R.string.psdk_sns_title_weibo;
        } else if (type == 5) {
            return R.string.psdk_sns_title_zfb;
        } else if (type == 4) {
            return R.string.psdk_sns_title_qq;
        } else if (type == 30) {
            return R.string.psdk_sns_title_xiaomi;
        } else if (type == 1) {
            return R.string.psdk_sns_title_baidu;
        } else if (type == 32) {
            return R.string.psdk_sns_title_google;
        } else if (type == 15) {
            return R.string.psdk_once_login;
        } else {
            return R.string.psdk_sns_title_baidu;
        }
    }

    public static void jumpToSystemWebview(String url) {
        // Any failure, such as a null URL or no activity able to view it, is caught and logged
        // rather than thrown.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PassportManager2.getAppContext().startActivity(intent);
        } catch (Exception e) {
            SdkLogger.logFormatted("PassportHelper--> ", "jump2SysWebview:%s", e.getMessage());
        }
    }

    /**
     * 通知客户端转场
     */
    public static void notifyClientTransition() {
        // The host app receives a bundle with only an "action" key set to "transition".
        Bundle bundle = new Bundle();
        bundle.putString("action", "transition");
        PassportManager2.getStorage().clientAction(bundle);
    }

    /**
     * 发起微信登录
     */
    public static void startWeixinLogin(Activity activity) {
        String weixinAppId = PassportManager2.getStorage().sdkLogin().getWeixinAppId();
        // The app id comes from the SDK login config and is registered before any check runs.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, weixinAppId, true);
        api.registerApp(weixinAppId);
        // There are three outcomes: a toast when the app is missing, a different toast when its
        // supported API level is below the required minimum, and otherwise an auth request. The
        // method returns right after sending that request.
        if (!api.isWXAppInstalled()) {
            PassportManager2.getNetwork().showToast(activity, R.string.psdk_weixin_dialog_msg_no_weixin_app);
        } else if (!(api.getWXAppSupportAPI() >= 620823552)) {
            PassportManager2.getNetwork().showToast(activity, R.string.psdk_weixin_dialog_msg_weixin_not_support);
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "videoportal";
            api.sendReq(req);
        }
    }

    /**
     * 设置协议内容
     */
    public static void setProtocolText(Activity activity, TextView protocolText) {
        String protocolContent = activity.getString(R.string.psdk_default_protocol);
        String uiColor = PassportManager2.getAccount().getLinkColor();
        // Falls back to a fixed default color when no link color is configured; Color.parseColor
        // throws on a malformed configured value.
        StringUtils5.setLinkText(protocolText, protocolContent, Color.parseColor(TextUtils.isEmpty(uiColor) ? "#0bbe06" : uiColor));
    }

    /**
     * 运营商协议的set
     */
    public static void setCarrierProtocolText(Activity activity, TextView protocolText) {
        // Login type 2 selects one carrier protocol text, and any other type selects the other.
        String protocolContent = AccountManager.getInstance().getLoginType() == 2 ? activity.getString(R.string.psdk_default_protocol_witi_cucc) : activity.getString(R.string.psdk_default_protocol_witi_cmcc);
        String uiColor = PassportManager2.getAccount().getLinkColor();
        StringUtils5.setLinkText(protocolText, protocolContent, Color.parseColor(TextUtils.isEmpty(uiColor) ? "#0bbe06" : uiColor));
    }

    /**
     * 打开手机号验证提示页
     *
     * @param which 提示类型
     * @param msg 提示内容
     */
    public static void startVerificationPhoneActivity(int which, String msg) {
        Context context = PassportManager2.getAppContext();
        Intent intent = new Intent();
        // The activity is started by class name within the app's own package, with NEW_TASK
        // because the application context is not an activity.
        intent.setClassName(context.getPackageName(), "org.velreren.android.video.ui.account.dialog.VerificationPhoneActivity");
        intent.putExtra("which", which);
        intent.putExtra("msg", msg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showLogoutDialog(Context context, final ResultCallback callback) {


        // A context that is not a FragmentActivity shows nothing, so the callback never runs.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            ConfirmDialogFragment cancelDialogFragment = new ConfirmDialogFragment();
            cancelDialogFragment.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the right button is wired, and it passes null to the callback.
                    callback.onResult(null);
                }
            });
            cancelDialogFragment.show(activity.getSupportFragmentManager(), "logoutdialogfragment");
        }
    }

    /**
     * 跳转滑动验证
     */
    public static void startCaptchaVerify(Activity activity, Fragment fragment, int requestCode) {
        UserInfo.LoginResponse loginResponse = PassportManager2.getUserInfo().getLoginResponse();
        // The module's answer for request 100 is cast to Boolean. When it is false, uid and
        // username stay empty strings in the URL.
        Boolean checkLogin = (Boolean) PassportManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(100));
        String userid = "";
        String username = "";
        if (checkLogin.booleanValue()) {
            userid = loginResponse.getUserId();
            username = loginResponse.uname;
        }
        String api = (String) PassportManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(309));
        FingerPrintExBean fingerPrintExBean = new FingerPrintExBean(101);
        fingerPrintExBean.context = PassportManager2.getAppContext();
        String dfp = (String) PassportManager.getInstance().getFingerPrintModule().getDataFromModule(fingerPrintExBean);
        String device_id = PassportManager2.getSettings().getDeviceId();
        String qc5 = (String) PassportManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(308));
        int h5Type;
        String h5url;
        // Request codes strictly between 1500 and 1900 get the nobar variant and H5 type 2, and
        // all others get type 1. Example: 1501 gives type 2, while 1500 and 1900 give type 1.
        if (requestCode > 1500 && requestCode < 1900) {
            h5url = "http://www.videoportal.example/login/mobile/captcha?nobar=1&uid=" + userid + "&username=" + username + "&api=" + api + "&dfp=" + dfp + "&device_id=" + device_id + "&qc5=" + qc5;
            h5Type = 2;
        } else {
            h5url = "http://www.videoportal.example/login/mobile/captcha?uid=" + userid + "&username=" + username + "&api=" + api + "&dfp=" + dfp + "&device_id=" + device_id + "&qc5=" + qc5;
            h5Type = 1;
        }
        Intent intent = new Intent(activity, H5WebActivity.class);
        intent.putExtra("H5TYPE", h5Type);
        intent.putExtra("H5URL", h5url);
        intent.putExtra("H5TITLE", activity.getString(R.string.psdk_slide_to_verify));
        // The result goes back to the fragment when one is given, otherwise to the activity, under
        // the same request code.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    //跳转修改手机号
    public static void startModifyPhone(Context context) {
        // The target page is wrapped by buildLoginUrl as the redirect target of the account-center
        // URL.
        String h5url = buildLoginUrl("https://m.videoportal.example/m5/security/verifyPhone.html?isHideNav=1&f=CHANGEPHONE");
        H5WebActivity.launchWithTitle(context, h5url, context.getString(R.string.psdk_modify_phone_num_title));
    }

    /**
     * 构建账户中心的h5url
     */
    public static String buildLoginUrl(String h5url) {
        StringBuilder url = new StringBuilder()
                .append("https://m.videoportal.example/user.html?from=videoportal");
        // A non-empty auth cookie adds overwrite=1 and the cookie; otherwise logout=1 is added
        // instead.
        String authCookie = (String) PassportManager.getInstance().getPassportModule().getDataFromModule(PassportExBean.obtain(102));
        if (!TextUtils.isEmpty(authCookie)) {
            url.append("&overwrite=1&authcookie=").append(authCookie);
        } else {
            url.append("&logout=1");
        }
        // The target is URL-encoded so that its own query string stays inside the redirect_url
        // parameter; this overload of URLEncoder.encode uses the platform default charset.
        return url.append("&redirect_url=")
                .append(URLEncoder.encode(h5url)).toString();
    }

    /**
     * 滑动验证v2
     *
     * @param activity           parent activity
     * @param fragment           parent fragment if any
     * @param requestCode        requestCode for result
     * @param token              token
     * @param inspectRequestType 验证请求类型
     */
    public static void startSlideDetect(Activity activity, Fragment fragment, int requestCode, String token, int inspectRequestType) {
        String url;
        int h5Type;
        Intent intent = new Intent(activity, H5WebActivity.class);
        // Inside AccountRouterActivity the page uses the nobar variant with H5 type 2; elsewhere
        // it uses type 3.
        if (activity instanceof AccountRouterActivity) {
            h5Type = 2;
            url = "http://security.videoportal.example/static/verifycenter/page/native-slide.html?nobar=1&token=" + token;
        } else {
            h5Type = 3;
            url = "http://security.videoportal.example/static/verifycenter/page/native-slide.html?token=" + token;
        }
        intent.putExtra("H5TYPE", h5Type);
        intent.putExtra("H5URL", url);
        intent.putExtra("H5TITLE", activity.getString(R.string.psdk_slide_to_secure_detect));
        // The inspect type is passed through unchanged for the web activity to read.
        intent.putExtra("inspect_request_type", inspectRequestType);
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }


}
