/*
 * Runs fingerprint (FIDO) login and fingerprint registration for the account screens, and hands
 * off to SMS verification when the server asks for it. For login, autoFingerLogin applies the
 * local checks in isFingerLoginAvailable, and loginByFinger then asks LoginSessionStore whether
 * FIDO is available. From there, verifyFingerAndLogin runs FidoClient authentication and either
 * requests an SMS code (type 33) or sends the UAF response through loginWithUafResponse. For
 * registration, setupFingerLogin checks availability and runs FidoClient registration, then
 * registerFinger submits the result; a P01100 error instead requests an SMS code of type 32.
 * SendVcodeCallback turns the outcome of an SMS-code request into the verify page, a captcha or an
 * error. State is shared through FidoPrefs, LoginUserUtils and the LoginSessionStore singleton,
 * whose isNeedVerify also decides fidoType.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import org.velreren.android.video.ui.account.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FingerLoginHelper {
    /**
     * Prefix for every SdkLogger line here; the trailing space separates it from the message. It
     * is also the first argument to VcodeDialog.newInstance.
     */
    private static final String TAG = "FingerLoginHelper ";

    /**
     * Does nothing unless isFingerLoginAvailable passes, then uses the stored finger uid and
     * phone. fromPhone becomes verifyOnSuccess: true leads to fingerprint authentication, false
     * leads to the SMS re-login fallback. The check goes through loginByFingerCheck, so server
     * errors are not shown.
     */
    public static void autoFingerLogin(final AccountBaseActivity activity,
                                       final boolean fromPhone) {
        if (isFingerLoginAvailable()) {
            loginByFingerCheck(activity, fromPhone, LoginUserUtils.getFingerUserId(), LoginUserUtils.getFingerPhoneNum());
        }
    }

    /**
     * 返回指纹登录是否可用
     */
    public static boolean isFingerLoginAvailable() {
        //是否拉起过指纹弹框
        if (FidoPrefs.hasShownFingerLoginDialog()) {
            SdkLogger.log(TAG, "finger login dialog has show already ");
            return false;
        }
        // The checks run in order and the first one that fails returns false. Once
        // verifyFingerAndLogin has set the shown flag, this method returns false for as long as
        // that flag stays set.
        if (!FidoPrefs.isFingerprintEnabled()) {
            SdkLogger.log(TAG, "requestFingerLogin not enable ");
            return false;
        }
        //用户编号是否为空
        if (TextUtils.isEmpty(LoginUserUtils.getFingerUserId())) {
            SdkLogger.log(TAG, "uid is null , so return");
            return false;
        }
        //当前用户手机号是否为空
        if (TextUtils.isEmpty(LoginUserUtils.getFingerPhoneNum())) {
            SdkLogger.log(TAG, "lastUserPhoneNum is null , so return");
            return false;
        }
        // This is the last gate: the finger stored in FidoPrefs must still be usable.
        if (!FidoPrefs.isCurrentFingerUsable()) {
            SdkLogger.log(TAG, "current finger is not useful");
            return false;
        }
        return true;
    }

    /**
     * The work runs on the network layer's background runner. Server support is queried only when
     * fingerprint is not yet enabled locally, and nothing is returned to the caller.
     */
    public static void enableFingerLoginInBackground() {
        PassportManager2.getNetwork().runInBackground(new Runnable() {
            @Override
            public void run() {
                if (!FidoPrefs.isFingerprintEnabled()) {
                    LoginSessionStore.getInstance().queryFingerprintSupport();
                }
            }
        });
    }

    /**
     * The same as autoFingerLogin with fromPhone false, so when the checks pass the user goes to
     * fallBackToSmsLogin rather than a fingerprint prompt.
     */
    public static void fingerLogin(final AccountBaseActivity activity) {
        autoFingerLogin(activity, false);
    }

    /**
     * The loading bar is shown before the async availability check, and each of the three
     * callbacks dismisses it. The success path chooses between fingerprint verification and the
     * SMS fallback. The error dialog appears only when showError is true, and a network failure is
     * silent.
     */
    public static void loginByFinger(final AccountBaseActivity activity,
                                     final boolean verifyOnSuccess,
                                     final String uid,
                                     final String phoneNumber,
                                     final boolean showError) {
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        // fidoType() sends 1 while the session still needs verification and 2 otherwise.
        LoginSessionStore.getInstance().checkFidoAvailable(fidoType(), new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                activity.dismissLoadingBar();
                if (verifyOnSuccess) {
                    FingerLoginHelper.verifyFingerAndLogin(activity, phoneNumber);
                } else {
                    fallBackToSmsLogin(activity);
                }
            }

            @Override
            public void onLoginError(String responseCode, String errorMsg) {
                activity.dismissLoadingBar();
                if (showError) {
                    DialogHelper.showSimpleDialog(activity, errorMsg, null);
                }
            }

            @Override
            public void onLoginFailure() {
                activity.dismissLoadingBar();
            }
        });
    }

    public static void loginByFingerCheck(final AccountBaseActivity activity,
                                          final boolean verifyOnSuccess,
                                          final String uid,
                                          final String phoneNumber) {
        loginByFinger(activity, verifyOnSuccess, uid, phoneNumber, false);
    }

    /**
     * The shown flag is set before authentication starts, so isFingerLoginAvailable fails
     * afterwards even if the user cancels or the check fails. FidoClient reports through a single
     * string: empty means failure, "cancel" means the user backed out, and anything else is the
     * UAF response.
     */
    public static void verifyFingerAndLogin(final AccountBaseActivity activity, final String phoneNumber) {
        FidoPrefs.setFingerDialogShown(true);
        final LoginSessionStore manager = LoginSessionStore.getInstance();
        FidoClient.startAuthentication(LoginSessionStore.getInstance().getDeviceId(), LoginSessionStore.getInstance().isNeedVerify(), new ResultCallback<String>() {
            @Override
            public void onResult(String fidoResponse) {
                if (TextUtils.isEmpty(fidoResponse)) {
                    activity.dismissLoadingBar();
                    PassportManager2.getNetwork().showToast(activity, R.string.psdk_finger_auth_failed);
                    PingbackSender2.sendActPageSeat("psprt_cncl", "finger_login");
                } else if ("cancel".equals(fidoResponse)) {
                    activity.dismissLoadingBar();
                    PingbackSender2.sendActPageSeat("psprt_cncl", "check_finger");
                    PingbackSender2.sendActPageSeat("psprt_cncl", "finger_login");
                } else {
                    // The response is stored as the login source before branching. If the session
                    // reports fingerprint enabled, an SMS code is requested for the phone number;
                    // otherwise the UAF response is submitted directly with an empty JSON string.
                    LoginSessionStore.getInstance().setLoginSource(fidoResponse);
                    if (manager.isFingerprintEnabled()) {
                        PingbackSender2.sendActPageSeat("get_sms", "sms_fingerchack");
                        // Action 33 makes SendVcodeCallback put page_action_vcode 14 on success
                        // and use captcha action 30001 on finish.
                        FingerLoginHelper.requestSmsVerifyCode(activity, phoneNumber, 33, "");
                    } else {
                        FingerLoginHelper.loginWithUafResponse(activity, fidoResponse, "");
                    }
                }
            }
        });
    }

    /**
     * Runs only when a finger phone number is stored, and tags the bundle with KEY_FINGER_FROM
     * 30002. LoginActivity opens its LOGIN_RESMS page, AccountRouterActivity shows the re-SMS
     * dialog, and any other activity type gets nothing.
     */
    private static void fallBackToSmsLogin(AccountBaseActivity activity) {
        if (!TextUtils.isEmpty(LoginUserUtils.getFingerPhoneNum())) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_FINGER_FROM", 30002);
            if (activity instanceof LoginActivity) {
                ((LoginActivity) activity).openPageWithFlag(LoginActivity.LoginPage.LOGIN_RESMS.ordinal(), true, bundle);
            } else if (activity instanceof AccountRouterActivity) {
                ReSmsLoginDialog.showWithArguments(activity, bundle);
            }
        }
    }

    /**
     * The response is wrapped as a one-key JSON object, for example {"uafResponse":"abc"}, and
     * jsonString goes first to completeFidoBind. On success it records the last login way, marks
     * finger success and finishes the activity. Code P00908 gets the device-guard dialog, any
     * other error gets a simple dialog, and a network failure gets a toast.
     */
    public static void loginWithUafResponse(final AccountBaseActivity activity, String responseFromUAF, String jsonString) {
        Map<String, String> map = new HashMap<>();
        map.put("uafResponse", responseFromUAF);
        LoginSessionStore.getInstance().completeFidoBind(jsonString, LoginUserUtils.getFingerUserId(), fidoType(), new JSONObject(map).toString(), new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                PingbackSender2.sendActPageSeat("", "finger_login0k");
                LoginPreferences.setLastLoginWay("PassportFingerLoginActivity: ");
                FidoPrefs.setFingerSuccess(true);

                activity.dismissLoadingBar();
                activity.finish();
                SdkLogger.log(TAG, "login by finger success");
            }

            @Override
            public void onLoginError(String responseCode, String errorMsg) {
                activity.dismissLoadingBar();
                if ("P00908".equals(responseCode)) {
                    DialogHelper.showUnprodLoginDialog(activity, errorMsg, "accguard_unprodevlogin");
                } else {
                    DialogHelper.showSimpleDialog(activity, errorMsg, null);
                }
            }

            @Override
            public void onLoginFailure() {
                activity.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(activity, R.string.psdk_tips_network_fail_and_try);
            }
        });
    }

    /**
     * Always allows the calling activity to be finished, whatever the guide decides.
     */
    public static void guideFingerRegister(Activity activity) {
        guideFingerRegisterIfNeeded(activity, true);
    }

    /**
     * Every exit goes through finishActivityIf. FingerLoginActivity is launched with action 1000
     * only when no login callback is pending, the device is supported and fingerprint is not yet
     * enabled.
     */
    public static void guideFingerRegisterIfNeeded(Activity activity, boolean needFinishActivity) {
        if (hasLoginCallback(activity)) {
            finishActivityIf(activity, needFinishActivity);
            SdkLogger.log(TAG, "login has callback so not register finger");
            return;
        }

        // Skips unless the device is supported and fingerprint is off. For example, supported=true
        // and enabled=true makes the inner test false, so the method returns early.
        if (!(FidoPrefs.isDeviceSupported() && !FidoPrefs.isFingerprintEnabled())) {
            finishActivityIf(activity, needFinishActivity);
            SdkLogger.log(TAG, "login not macth finger, so not guide");
            return;
        }

        FingerLoginActivity.launchWithAction(activity, 1000);
        finishActivityIf(activity, needFinishActivity);
        return;
    }

    /**
     * The null check lets callers pass no activity when nothing needs finishing.
     */
    private static void finishActivityIf(Activity activity, boolean needFinish) {
        if (needFinish && activity != null) {
            activity.finish();
        }
    }

    /**
     * Returns true for page index 7, 17 or 30. Otherwise it returns true only for an
     * AccountRouterActivity whose intent has an int "actionid" of 17; a missing extra defaults to
     * 1, which gives false.
     */
    private static boolean hasLoginCallback(Activity activity) {
        if (AccountManager.getInstance().getPageIndex() == 7
                || AccountManager.getInstance().getPageIndex() == 17
                || AccountManager.getInstance().getPageIndex() == 30) {
            return true;
        }

        if (activity instanceof AccountRouterActivity) {
            Intent intent = activity.getIntent();
            if (intent != null && StringUtils.getIntExtra(intent, "actionid", 1) == 17) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Unlike loginByFinger, this shows no loading bar itself but dismisses one on each path it
     * handles. Registration results are read like authentication results: empty means failure and
     * finishes the activity, "cancel" also finishes it, and anything else goes to registerFinger.
     */
    public static void setupFingerLogin(final AccountBaseActivity activity, String phoneNumber) {
        LoginSessionStore.getInstance().checkFidoAvailable(fidoType(), new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                activity.dismissLoadingBar();
                FidoClient.startRegistration(LoginSessionStore.getInstance().getDeviceId(),
                        LoginSessionStore.getInstance().isNeedVerify(),
                        new ResultCallback<String>() {
                            @Override
                            public void onResult(String fidoResponse) {
                                if (!TextUtils.isEmpty(fidoResponse)) {
                                    if ("cancel".equals(fidoResponse)) {
                                        PingbackSender2.sendActPageSeat("psprt_cncl", "check_finger");
                                        activity.dismissLoadingBar();
                                        activity.finish();
                                    } else {
                                        registerFinger(activity, fidoResponse);
                                    }
                                } else {
                                    activity.dismissLoadingBar();
                                    PassportManager2.getNetwork().showToast(activity, R.string.psdk_finger_set_failed);
                                    activity.finish();
                                }
                            }
                        });
            }

            @Override
            public void onLoginError(String responseCode, String errorMsg) {
                // On P01100 the loading bar is left up; the SendVcodeCallback created by
                // requestSmsVerifyCode dismisses it later. The value from
                // LoginUserUtils.getPhone() is what gets passed as the phone argument.
                if ("P01100".equals(responseCode)) {
                    String areaCode = LoginUserUtils.getPhone();
                    PingbackSender2.sendActPageSeat("get_sms", "sms_fingerchack");
                    // Action 32 maps to page_action_vcode 13 and captcha action 30000 in
                    // SendVcodeCallback.
                    FingerLoginHelper.requestSmsVerifyCode(activity, areaCode, 32, "");
                } else {
                    activity.dismissLoadingBar();
                    // The activity finishes only when the dialog is dismissed, so the error
                    // message stays on screen until the user closes it.
                    DialogHelper.showSimpleDialog(activity, errorMsg, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            activity.finish();
                        }
                    });
                }
            }

            @Override
            public void onLoginFailure() {
                activity.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(activity, R.string.psdk_tips_network_fail_and_try);
                activity.finish();
            }
        });
    }

    /**
     * 指纹注册
     */
    private static void registerFinger(final AccountBaseActivity activity, String responseFromUAF) {
        // The response gets the same one-key uafResponse wrapping as in loginWithUafResponse.
        // Every callback path ends by finishing the activity, directly or after the error dialog
        // closes.
        activity.showLoginLoadingBar(activity.getString(R.string.psdk_loading_wait));
        Map<String, String> map = new HashMap<>();
        map.put("uafResponse", responseFromUAF);
        LoginSessionStore.getInstance().verifyFidoRegister(fidoType(), new JSONObject(map).toString(), new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                activity.dismissLoadingBar();
                PingbackSender2.sendActPageSeat("", "open_fingerok");
                String name = LoginUserUtils.getUserName();
                String message = activity.getString(R.string.psdk_set_finger_success, name);
                PassportManager2.getNetwork().showToast(activity, message);
                FidoPrefs.setFingerSuccess(true);

                // The broadcast is sent before finish() so that listeners learn the result while
                // this activity is still alive.
                sendFingerResultBroadcast(activity, "FINGER_SET_RESULT_SUCCESS");
                activity.finish();
            }

            @Override
            public void onLoginError(String responseCode, String errorMsg) {
                activity.dismissLoadingBar();
                DialogHelper.showSimpleDialog(activity, errorMsg, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        activity.finish();
                    }
                });
            }

            @Override
            public void onLoginFailure() {
                activity.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(activity, R.string.psdk_tips_network_fail_and_try);
                activity.finish();
            }
        });
    }


    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it in this process get
     * the action and the KEY_FINGER_RESULT extra.
     */
    public static void sendFingerResultBroadcast(Context context, String result) {
        Intent fingerIntent = new Intent();
        fingerIntent.setAction("IPassport.BroadCast.Finger.Register");
        fingerIntent.putExtra("KEY_FINGER_RESULT", result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(fingerIntent);
    }


    /**
     * 获取短信验证码
     */
    public static void requestSmsVerifyCode(final AccountBaseActivity activity,
                                            String phoneOrVipCode,
                                            final int verifyCodeType, String pingBackPage) {
        // The region code comes from LoginUserUtils, and the same value goes to the callback so
        // the verify page receives the region that was used.
        String regionCode = LoginUserUtils.getAreaCode();
        LoginSessionStore.getInstance().requestVerifyCode(verifyCodeType, phoneOrVipCode, regionCode, new SendVcodeCallback(activity, phoneOrVipCode, regionCode, verifyCodeType, pingBackPage));
    }

    /**
     * The stored region code is sent as the main region and the caller's regionCode as the extra
     * one. The callback gets the stored code, not the caller's.
     */
    public static void requestSmsVerifyCodeWithArea(final AccountBaseActivity activity, String phoneOrVipCode, String regionCode, final int verifyCodeType, String pingBackPage) {
        String regionCodeDef = LoginUserUtils.getAreaCode();
        LoginSessionStore.getInstance().requestVerifyCodeWithExtra(verifyCodeType,
                phoneOrVipCode, regionCodeDef, regionCode, new SendVcodeCallback(activity, phoneOrVipCode, regionCodeDef, verifyCodeType, pingBackPage));
    }

    /**
     * One instance serves one code request. vcodeDialog is created on the first onCodeSent and
     * reused after that, and every terminal callback dismisses it if present, along with the
     * loading bar.
     */
    static class SendVcodeCallback implements FlowCallback {
        VcodeDialog vcodeDialog;
        AccountBaseActivity activity;
        String phoneNumber;
        String areaCode;
        int actionId;
        String rpage;

        public SendVcodeCallback(AccountBaseActivity activity, String phoneNumber, String areaCode, int actionId, String rpage) {
            this.activity = activity;
            this.phoneNumber = phoneNumber;
            this.areaCode = areaCode;
            this.actionId = actionId;
            this.rpage = rpage;
        }

        /**
         * Builds the verify-page bundle, mapping actionId 32 to 13 and 33 to 14; any other action
         * adds no page_action_vcode. It clears the bind-phone flag, opens page 36, and finishes
         * the host only when it is a FingerLoginActivity.
         */
        @Override
        public void onSuccess() {
            if (vcodeDialog != null) {
                vcodeDialog.dismiss();
            }
            activity.dismissLoadingBar();
            PassportManager2.getNetwork().showToast(activity, R.string.psdk_phone_email_register_vcodesuccess);
            PassportHelper.hideSoftInput(activity);
            Bundle b = new Bundle();
            b.putString("phoneNumber", phoneNumber);
            b.putString("areaCode", areaCode);
            if (actionId == 32) {
                b.putInt("page_action_vcode", 13);
            } else if (actionId == 33) {
                b.putInt("page_action_vcode", 14);
            }
            AccountManager.getInstance().setBindPhone(false);
            activity.jumpToSmsVerifyPage(activity, 36, true, b);
            if (activity instanceof FingerLoginActivity) {
                activity.finish();
            }
        }

        @Override
        public void onError(String code, String message) {
            if (vcodeDialog != null) {
                vcodeDialog.dismiss();
            }
            activity.dismissLoadingBar();
            DialogHelper.showMessageDialog(activity, message, code, rpage);
        }

        @Override
        public void onCancel() {
            if (vcodeDialog != null) {
                vcodeDialog.dismiss();
            }
            activity.dismissLoadingBar();
            PassportManager2.getNetwork().showToast(activity, R.string.psdk_tips_network_fail_and_try);
        }

        /**
         * The first call creates and shows the dialog. Later calls reuse it and show mTitle as an
         * error instead of stacking a new dialog.
         */
        @Override
        public void onCodeSent(String mTitle) {
            activity.dismissLoadingBar();
            if (vcodeDialog != null) {
                vcodeDialog.showError(mTitle);
            } else {
                vcodeDialog = VcodeDialog.newInstance(
                        TAG, rpage);
                vcodeDialog.show(activity.getSupportFragmentManager(), rpage);
            }
        }

        /**
         * Sends the over-limit pingback and toast; the dialog is closed first if it exists.
         */
        @Override
        public void onTimeout() {
            if (vcodeDialog != null) {
                vcodeDialog.dismiss();
            }
            activity.dismissLoadingBar();
            PingbackSender2.sendActPageSeat("psprt_P00174", rpage);
            PassportManager2.getNetwork().showToast(activity, R.string.psdk_sms_over_limit_tips);
        }

        /**
         * Picks the captcha action from actionId: 33 gives 30001, 32 gives 30000, and anything
         * else gives 0.
         */
        @Override
        public void onFinish() {
            activity.dismissLoadingBar();
            PingbackSender2.sendActPageSeat("psprt_P00107", rpage);
            int actionCode = 0;
            if (actionId == 33) {
                actionCode = 30001;
            } else if (actionId == 32) {
                actionCode = 30000;
            }
            PassportHelper.startCaptchaVerify(activity, null, actionCode);
        }
    }

    /**
     * The fingerprint auth type the passport expects: 1 while the session still needs
     * verification, else 2 (as FingerLoginActivity checks it).
     */
    private static int fidoType() {
        return LoginSessionStore.getInstance().isNeedVerify() ? 1 : 2;
    }
}
