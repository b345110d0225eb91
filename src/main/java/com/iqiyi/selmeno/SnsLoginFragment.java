/*
 * Third-party login page that takes an SNSType from the host's extra and runs its login flow in a
 * ThirdPartyWebView. Without an SNSType it finishes the host. Otherwise it sets the back button
 * and title, attaches loginCallback and loads the login page for login_type. loginCallback turns
 * each outcome into UI: a success records the account type and last login way, sends a per-type
 * pingback and toast, then either opens phone binding or calls tryOneKeyLogin. Failures and checks
 * dismiss the loading bar and go to the matching verify page or dialog.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdkagent.client.model.SNSType;

import org.velreren.android.video.ui.account.R;

public class SnsLoginFragment extends BaseLoginFragment {

    private ThirdPartyWebView webView;
    private SNSType snsType;

    @Override
    protected int getContentLayoutId() {
        return R.layout.psdk_sns_webview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // contentView must be set before initViews, which looks up the back button and title
        // through it.
        this.contentView = view;
        Object obj = host.getExtra();
        if (obj instanceof SNSType) {
            snsType = (SNSType) obj;
        }

        // A missing or wrong-typed extra finishes the whole host instead of showing an empty page.
        if (snsType == null) {
            host.finish();
            return;
        }
        initViews();

        webView = view.findViewById(R.id.thirdpartyWebView);
        webView.setThirdpartyLoginCallback(loginCallback);
        webView.loadLoginPage(snsType.login_type);
        ThemeHelper.applyTheme(host);
    }

    public void initViews() {
        contentView.findViewById(R.id.phoneTopMyAccountBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the host's extra with false before leaving. If handleBack throws, the
                // host is finished instead.
                host.setExtra(false);
                try {
                    host.handleBack();
                } catch (Exception e) {
                    host.finish();
                }
            }
        });
        TextView title = (contentView.findViewById(R.id.phoneTitle));
        // If the title lookup throws for an unrecognised login_type, the error is logged and a
        // fixed Chinese title is shown.
        try {
            title.setText(host.getString(PassportHelper.getSnsTitleRes(snsType.login_type)));
        } catch (Exception e) {
            SdkLogger.logFormatted("PhoneSNSLogin", "getNameByLoginType:%s", e.getMessage());
            title.setText("三方登录");
        }
    }

    /**
     * Created with the fragment, but it reads snsType only when called, and snsType is set in
     * onViewCreated before the page loads.
     */
    private LoginCallbacks loginCallback = new LoginCallbacks() {
        @Override
        public void onSuccess() {
            // Only starts the loading bar; the later callbacks dismiss it, though
            // onPasswordExpired does so only while the fragment is added.
            host.showLoginLoadingBar(host.getString(R.string.psdk_loading_login));
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public void onVerified() {
            host.dismissLoadingBar();
            // Both values are stored before the bind-phone check below reads getAccountType.
            LoginUserUtils.setAccountType(snsType.login_type);
            LoginPreferences.setLastLoginWay(String.valueOf(snsType.login_type));

            // Only login types 2, 28, 32, 5 and 4 send a pingback action; any other type sends
            // none.
            switch (snsType.login_type) {
                case 2: {

                    PingbackSender2.sendAct("mba3rdlgnok_wb");
                    break;
                }
                case 28: {
                    PingbackSender2.sendAct("mba3rdlgnok_fb");
                    break;
                }
                case 32: {
                    PingbackSender2.sendAct("mba3rdlgnok_gg");
                    break;
                }
                case 5: {
                    PingbackSender2.sendAct("mba3rdlgnok_zfb");
                    break;
                }
                case 4: {
                    PingbackSender2.sendAct("mba3rdlgnok_QQ");
                    break;
                }
            }
            PassportManager2.getNetwork().showToast(host, host.getString(R.string.psdk_sns_login_success, host.getString(PassportHelper.getSnsTitleRes(snsType.login_type))));
            // Phone binding opens only when the account type is not 1 and binding is required;
            // every other case goes to tryOneKeyLogin.
            if (LoginUserUtils.getAccountType() != 1
                    && PassportHelper.isBindPhoneRequired()) {
                host.openPageWithFlag(LoginActivity.LoginPage.BIND_PHONE_NUMBER.ordinal(), true, null);
            } else {
                tryOneKeyLogin();
            }
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        public void onFailure() {
            host.dismissLoadingBar();
            PassportManager2.getNetwork().showToast(host, host.getString(R.string.psdk_sns_login_fail, host.getString(PassportHelper.getSnsTitleRes(snsType.login_type))));
            // If opening the phone login page throws, the error is only logged and this page
            // stays.
            try {
                host.selectPage(LoginActivity.LoginPage.LOGIN_PHONE.ordinal());
            } catch (Exception e) {
                SdkLogger.logFormatted("PhoneSNSLogin", "openUIPage:%s", e.getMessage());
            }
        }

        @Override
        public void onCaptchaRequired() {
            host.dismissLoadingBar();
            Bundle bundle = new Bundle();
            // The device verification page is told this is not a primary-device setup.
            bundle.putBoolean("isSetPrimaryDevice", false);
            host.selectPageWithData(LoginActivity.LoginPage.VERIFY_DEVICE.ordinal(), bundle);
        }

        @Override
        public void onAccountFrozen() {
            host.dismissLoadingBar();
            host.selectPage(LoginActivity.LoginPage.VERIFY_DEVICE_H5.ordinal());
        }

        @Override
        public void onAccountError(String url) {
            host.dismissLoadingBar();
            // getPingbackPage returns "" here, so the dialog gets an empty page name.
            DialogHelper.showUnprodLoginDialog(host, url, getPingbackPage());
        }

        @Override
        public void onPasswordExpired() {
            // A detached fragment returns before touching the host, and its loading bar is not
            // dismissed.
            if (!isAdded()) {
                return;
            }

            host.dismissLoadingBar();
            // The bind-phone flag is set and fast login is cleared before the phone verification
            // entrance opens.
            AccountManager.getInstance().setBindPhone(true);
            AccountManager.getInstance().setFastLogin(false);
            host.selectPage(LoginActivity.LoginPage.VERIFICATION_PHONE_ENTRANCE.ordinal());
        }

        @Override
        public void onCodeError(String code, String msg) {
            host.dismissLoadingBar();
            // Only the server message is shown; code is not used.
            DialogHelper.showDismissableDialog(host, msg, null);
        }

        @Override
        public void onVerifyRequired(String reason, String token) {
            host.dismissLoadingBar();
            // reason and token are not passed on; the dialog is shown without them.
            DialogHelper.showVerifyRequiredDialog(host);
        }
    };


    @Override
    protected void goToFallbackPage() {
        // The host must be an Activity for this cast to succeed.
        FingerLoginHelper.guideFingerRegister((Activity) host);
    }

    @Override
    protected String getPageName() {
        return "";
    }

    @Override
    protected String getPingbackPage() {
        return "";
    }

}
