/*
 * Drives registration confirmation and the login that follows it, through one shared instance.
 * confirmRegister refreshes the auth cookie with the stored mobile area and region code. On
 * success, loginWithToken logs in with the security token and then starts the
 * fingerprint-registration guide. Error codes from the cookie step lead to a page, a dialog or a
 * retry through handleLoginRoute, which branches on the risk level in AccountManager's
 * CheckEnvResult. On all these paths the activity is finished only when it is a WXEntryActivity.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.DialogInterface;

import com.velreren.video.wxapi.WXEntryActivity;

import org.velreren.android.video.ui.account.R;

/**
 * 注册、登录流程帮助类
 */

public class RegisterLoginHelper {

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final RegisterLoginHelper instance = new RegisterLoginHelper();

    public static RegisterLoginHelper getInstance() {
        return instance;
    }

    private RegisterLoginHelper() {

    }

    /**
     * 确认注册
     */
    public void confirmRegister(final AccountBaseActivity activity) {
        SdkLogger.log("RegisterLoginHelper--->", "confirm register");
        activity.showLoginLoadingBar(null);

        String mobileArea = AccountManager.getInstance().getMobileArea();
        String code = LoginSessionStore.getInstance().getRegionCode();
        // Each callback dismisses the loading bar before anything else, so no branch leaves it
        // showing.
        LoginSessionStore.getInstance().updateAuthCookie(mobileArea, code, new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                activity.dismissLoadingBar();

                // The token is read only after the cookie update has succeeded.
                String token = AccountManager.getInstance().getSecurityToken();

                //使用获取到的token登录
                RegisterLoginHelper.this.loginWithToken(activity, token);
            }

            @Override
            public void onLoginError(String code, String msg) {
                activity.dismissLoadingBar();

                // P00223 retries through the risk route. P00807 turns bind-phone on and fast-login
                // off, then jumps to page 6000. P00908 shows the unprod dialog, P00801 jumps to
                // page 6001, and any other code shows a message dialog.
                if ("P00223".equals(code)) {
                    RegisterLoginHelper.this.retryLogin(activity, "", "", true);
                } else if ("P00807".equals(code)) {
                    AccountManager.getInstance().setBindPhone(true);
                    AccountManager.getInstance().setFastLogin(false);
                    activity.jumpToPageId(6000);
                    // After the page jump only a WXEntryActivity is finished; any other activity
                    // is left open.
                    if (activity instanceof WXEntryActivity) {
                        activity.finish();
                    }
                } else if ("P00908".equals(code)) {
                    DialogHelper.showUnprodLoginDialog(activity, msg, activity.getRpage());
                } else if ("P00801".equals(code)) {
                    activity.jumpToPageId(6001);
                    if (activity instanceof WXEntryActivity) {
                        activity.finish();
                    }
                } else {
                    DialogHelper.showMessageDialogWithDismiss(activity, code, msg, "", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (activity instanceof WXEntryActivity) {
                                activity.finish();
                            }
                        }
                    });
                }
            }

            @Override
            public void onLoginFailure() {
                activity.dismissLoadingBar();
                PassportManager2.getNetwork().showToast(activity, R.string.psdk_tips_network_fail_and_try);
                if (activity instanceof WXEntryActivity) {
                    activity.finish();
                }
            }
        });
    }

    /**
     * 使用token进行登录
     */
    private void loginWithToken(final AccountBaseActivity activity, String token) {
        // Shown again because the confirmRegister callback dismissed it before calling here.
        activity.showLoginLoadingBar(null);

        PassportManager2.requestWithCallback(true, "", "", token, new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                activity.dismissLoadingBar();

                FingerLoginHelper.guideFingerRegister((Activity) activity);
            }

            @Override
            public void onLoginError(String code, String msg) {
                activity.dismissLoadingBar();
                // The error code goes out as a pingback with the page before the dialog appears.
                PingbackSender2.sendPsprtAct(activity.getRpage(), code);

                DialogHelper.showMessageDialogWithDismiss(activity, msg, code, activity.getRpage(), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (activity instanceof WXEntryActivity) {
                            activity.finish();
                        }
                    }
                });
            }

            @Override
            public void onLoginFailure() {
                //网络异常
                activity.dismissLoadingBar();
                PingbackSender2.sendActPageSeat("psprt_timeout", activity.getRpage());
                PassportManager2.getNetwork().showToast(activity, R.string.psdk_tips_network_fail_and_try);
                if (activity instanceof WXEntryActivity) {
                    activity.finish();
                }
            }
        });
    }


    /**
     * 重新走登录验证路由
     */
    private void retryLogin(AccountBaseActivity activity, String email, String vcode, boolean useToken) {
        handleLoginRoute(activity);
    }

    /**
     * 处理登录验证路由
     */
    private void handleLoginRoute(AccountBaseActivity activity) {
        CheckEnvResult helper = AccountManager.getInstance().getLoginHelper();
        // Without a CheckEnvResult nothing happens; the caller has already dismissed the loading
        // bar.
        if (helper == null) {
            return;
        }
        // Level 0 logs in with the stored token, levels 1 and 2 go to slide verification, and
        // level 3 shows the level-3 password tip; any other level matches no case and does
        // nothing.
        switch (helper.getLevel()) {
            case 0:
                //无风险
                loginWithDefaultToken(activity);
                break;
            case 1:
            case 2:
                //风险
                routeLogin(activity, helper.getAuthType());
                break;
            case 3:
                //禁止登陆
                showPwdLevelTip(activity);
                break;
        }
    }

    /**
     * 使用默认的安全token登录
     */
    private void loginWithDefaultToken(final AccountBaseActivity activity) {
        loginWithToken(activity, AccountManager.getInstance().getSecurityToken());
    }

    private void routeLogin(AccountBaseActivity activity, int authType) {
        //走滑块验证
        verifySecurity(activity);
    }

    private void verifySecurity(final AccountBaseActivity activity) {
        String challengeId = LoginSessionStore.getInstance().getChallengeId();
        // Clears the region code that confirmRegister passes to updateAuthCookie, after the
        // challenge id for the slide check has been read.
        LoginSessionStore.getInstance().setRegionCode(null);
        PassportHelper.startSlideDetect(activity,null, 30003,challengeId,37);
    }

    /**
     * 密码风险登录，此帐号存在风险
     */
    private void showPwdLevelTip(final AccountBaseActivity activity) {
        // Dismissing the tip finishes only a WXEntryActivity.
        DialogHelper.showSimpleDialog(activity, activity.getString(R.string.psdk_inspect_pwd_level3), new DialogInterface.OnDismissListener () {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (activity instanceof WXEntryActivity) {
                    activity.finish();
                }
            }
        });
    }
}
