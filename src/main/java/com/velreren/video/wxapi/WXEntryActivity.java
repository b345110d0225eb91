/*
 * Turns the outcome of a Weixin authorization into login UI. The base class calls handleLoginResp
 * with the SendAuth error code, which shows a toast and, for any nonzero code, leaves through
 * toAccountActivity. For code 0 the base class then starts a token login that reports back through
 * the LoginCallbacks field. Many callbacks finish the activity, some only after a dialog is
 * dismissed or a button is clicked, and several notify local listeners with a WX_LOGIN_END or
 * WX_LOGIN_SUCCESS broadcast.
 */
package com.velreren.video.wxapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.iqiyi.selmeno.AccountManager;
import com.iqiyi.selmeno.AccountRouterActivity;
import com.iqiyi.selmeno.LoginCallbacks;
import com.iqiyi.selmeno.LoginPreferences;
import com.iqiyi.selmeno.LoginUserUtils;
import com.iqiyi.selmeno.DialogHelper;
import com.iqiyi.selmeno.PassportHelper;
import com.iqiyi.selmeno.PassportManager2;
import com.iqiyi.selmeno.PingbackSender2;
import com.iqiyi.selmeno.RegisterLoginHelper;

import org.velreren.android.video.ui.account.R;

public class WXEntryActivity extends WXEntryActivityAbstract {

    /**
     * The base class calls onSuccess on this object itself just before it passes the object to the
     * token request, so onSuccess only shows a loading bar. Every other callback begins by
     * dismissing that bar.
     */
    private LoginCallbacks mThirdpartyLoginCallback = new LoginCallbacks() {
        @Override
        public void onSuccess() {
            WXEntryActivity.this.showLoginLoadingBar(WXEntryActivity.this.getString(R.string.psdk_loading_wait));
        }

        @Override
        public void onVerified() {
            WXEntryActivity.this.dismissLoadingBar();
            // A flow code of 1 selects the embedded pingback here. toAccountActivity and
            // onPasswordExpired use the same check to pick AccountRouterActivity.
            AccountManager.Code code = AccountManager.getInstance().getErrorCode();
            if(code != null && code.value == 1) {
                PingbackSender2.sendLoginEmbedAct("mba3rdlgnok_wx");
            } else {
                PingbackSender2.sendAct("mba3rdlgnok_wx");
            }

            // The same number, 29, is stored as the account type and, as a string, as the last
            // login way.
            LoginUserUtils.setAccountType(29);
            LoginPreferences.setLastLoginWay(String.valueOf(29));
            PingbackSender2.sendAct("other_login");
            PassportManager2.getNetwork().showToast(WXEntryActivity.this, R.string.psdk_login_success);
            // Phone binding is requested by opening login screen 3 only when the account type read
            // back is not 1 and PassportHelper reports binding as required. endLogin still runs
            // afterwards and finishes this activity.
            if(LoginUserUtils.getAccountType() != 1 && PassportHelper.isBindPhoneRequired()) {
                PassportHelper.startLoginActivity(WXEntryActivity.this, 3, false, -1);
            }

            WXEntryActivity.this.endLogin();
        }

        @Override
        public void onFailure() {
            WXEntryActivity.this.dismissLoadingBar();
            PassportManager2.getNetwork().showToast(WXEntryActivity.this, R.string.psdk_login_failure);
            // toAccountActivity finishes the activity in every case, after routing to
            // AccountRouterActivity only when the error code is 1.
            WXEntryActivity.this.toAccountActivity();
        }

        @Override
        public void onCaptchaRequired() {
            // Listeners receive the end broadcast before this activity hands over to login screen
            // 9 and finishes.
            LocalBroadcastManager.getInstance(PassportManager2.getAppContext()).sendBroadcast(new Intent("IPassportAction.BroadCast.WX_LOGIN_END"));
            WXEntryActivity.this.dismissLoadingBar();
            PassportHelper.startLoginActivity(WXEntryActivity.this, 9, false, -1);
            WXEntryActivity.this.finish();
        }

        @Override
        public void onAccountFrozen() {
            LocalBroadcastManager.getInstance(PassportManager2.getAppContext()).sendBroadcast(new Intent("IPassportAction.BroadCast.WX_LOGIN_END"));
            WXEntryActivity.this.dismissLoadingBar();
            PassportHelper.startLoginActivity(WXEntryActivity.this, 29, false, -1);
            WXEntryActivity.this.finish();
        }

        @Override
        public void onAccountError(String warning) {
            WXEntryActivity.this.dismissLoadingBar();
            // This path does not call finish itself, so the activity stays behind the dialog.
            DialogHelper.showUnprodLoginDialog(WXEntryActivity.this, warning, "accguard_unprodevlogin");
        }

        @Override
        public void onPasswordExpired() {
            WXEntryActivity.this.dismissLoadingBar();
            AccountManager.Code code = AccountManager.getInstance().getErrorCode();
            // With code 1 the router takes over and no end broadcast is sent. Otherwise listeners
            // are told the WX login ended before login screen 16 opens, and either way the
            // activity finishes.
            if(code != null && code.value == 1) {
                AccountRouterActivity.start(WXEntryActivity.this, 16);
            } else {
                LocalBroadcastManager.getInstance(PassportManager2.getAppContext()).sendBroadcast(new Intent("IPassportAction.BroadCast.WX_LOGIN_END"));
                PassportHelper.startLoginActivity(WXEntryActivity.this, 16, false, -1);
            }

            WXEntryActivity.this.finish();
        }

        @Override
        public void onCodeError(String code, String msg) {
            WXEntryActivity.this.dismissLoadingBar();
            // The activity stays open until the user dismisses the dialog showing msg.
            DialogHelper.showDismissableDialog(WXEntryActivity.this, msg, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    WXEntryActivity.this.finish();
                }
            });
        }

        @Override
        public void onVerifyRequired(String code, String msg) {
            WXEntryActivity.this.dismissLoadingBar();
            // The first listener finishes without registering. The second confirms registration
            // and broadcasts the end action but does not finish here.
            DialogHelper.showRegisterProtocol(WXEntryActivity.this, new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    WXEntryActivity.this.finish();
                }
            }, new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    RegisterLoginHelper.getInstance().confirmRegister(WXEntryActivity.this);
                    LocalBroadcastManager.getInstance(PassportManager2.getAppContext()).sendBroadcast(new Intent("IPassportAction.BroadCast.WX_LOGIN_END"));
                }
            });
        }
    };

    public WXEntryActivity() {
    }

    /**
     * Only error code 1 routes to AccountRouterActivity with 1, while finish runs in every case,
     * including when getErrorCode returns null.
     */
    private void toAccountActivity() {
        AccountManager.Code code = AccountManager.getInstance().getErrorCode();
        if (code != null && code.value == 1) {
            AccountRouterActivity.start(this, 1);
        }
        finish();
    }

    /**
     * In this class only onVerified reaches this method, so WX_LOGIN_SUCCESS is sent only on a
     * verified login.
     */
    private void endLogin() {
        LocalBroadcastManager.getInstance(PassportManager2.getAppContext()).sendBroadcast(new Intent("IPassportAction.BroadCast.WX_LOGIN_SUCCESS"));
        finish();
    }

    /**
     * Codes -6, -4, -2 and any unlisted value each pick their own message and call
     * toAccountActivity, so the activity finishes. Only 0 keeps the activity open for the token
     * login the base class starts next. For example, errCode -2 picks psdk_auth_canc, finishes,
     * and then shows that toast.
     */
    @Override
    protected void handleLoginResp(int errCode) {
        int msg;
        switch (errCode) {
            case -6:
                msg = R.string.psdk_auth_package_sign_err;
                toAccountActivity();
                break;
            case -4:
                msg = R.string.psdk_auth_err;
                toAccountActivity();
                break;
            case -2:
                msg = R.string.psdk_auth_canc;
                toAccountActivity();
                break;
            case 0:
                msg = R.string.psdk_auth_ok;
                break;
            default:
                msg = R.string.psdk_auth_exc;
                toAccountActivity();
        }
        PassportManager2.getNetwork().showToast(this, msg);
    }

    @Override
    protected LoginCallbacks getThirdpartyLoginCallback() {
        return this.mThirdpartyLoginCallback;
    }
}
