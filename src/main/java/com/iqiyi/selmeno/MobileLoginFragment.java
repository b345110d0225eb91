/*
 * Quick-login page that shows the last used account as a masked phone and avatar, and offers a
 * one-tap login plus links to other login pages. onViewCreated creates the SdkLoginController,
 * binds the views, fills in the account info, passes the host intent to the storage listener,
 * reports the page show, starts a query on the SDK login service, and then runs automatic
 * fingerprint login. The back key and the change-login link both leave for the SMS or phone login
 * page, depending on PassportHelper.isFlagH. goToFallbackPage, which the inherited one-key flow
 * uses, chooses its target from the intent's actionid extra.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.velreren.android.video.ui.account.R;

public class MobileLoginFragment extends BaseLoginFragment implements View.OnClickListener, PageStateCallbacks.FinishListener {
    private AvatarImageView avatarView;
    private TextView reloginNameView;
    private TextView protocolView;
    private SdkLoginController mobilePresenter;
    private OtherWayView otherWayView;

    @Override
    protected int getContentLayoutId() {
        // The token is recorded on every call to this getter, as a side effect of asking for the
        // layout id.
        AccountManager.getInstance().setToken("LoginByMobileUI");
        return R.layout.psdk_login_mobile;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        this.contentView = contentView;
        this.mobilePresenter = new SdkLoginController(this);
        bindViews();
        refreshAccountInfo();
        PassportManager2.getStorage().listener().handleIntent(host.getIntent(), AccountManager.getInstance().getLoginMode());
        reportPageShow();
        PassportManager2.getStorage().sdkLogin().queryWithContext((Context) host, (ResultCallback) null);
        navigateToLogin((LoginActivity) host);
    }

    private void navigateToLogin(LoginActivity host) {
        FingerLoginHelper.autoFingerLogin(host, true);
    }

    private void refreshAccountInfo() {
        UserInfo user = PassportManager2.getUserInfo();
        // The stored avatar is used only when the current user's masked phone equals the last key;
        // if another account was used last, the default image is kept.
        String phone = DisplayUtils.maskPhone(user.getAreaCode(), user.getUserAccount());
        String lastKey = AccountManager.getInstance().getLastKey();
        if (phone.equals(lastKey)) {
            // An empty last-icon URL also falls back to the default image.
            if (!TextUtils.isEmpty(user.getLastIcon())) {
                avatarView.setImageURI(Uri.parse(user.getLastIcon()));
            } else {
                avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
            }
        } else {
            avatarView.setImageResource(R.drawable.psdk_my_main_login_img);
        }
        // The name line always shows the last key, even when it does not match the current user's
        // phone.
        reloginNameView.setText(lastKey);
        PassportHelper.setCarrierProtocolText(host, protocolView);
    }

    public void bindViews() {
        avatarView = (AvatarImageView) contentView.findViewById(R.id.phone_avatar_icon);
        reloginNameView = (TextView) contentView.findViewById(R.id.tv_relogin_name);
        TextView submitView = (TextView) contentView.findViewById(R.id.tv_submit);
        TextView changeLoginView = (TextView) contentView.findViewById(R.id.tv_chg_login);
        protocolView = (TextView) contentView.findViewById(R.id.psdk_tv_protocol);
        submitView.setOnClickListener(this);
        // Nothing on this page gates the submit button, so it is enabled as soon as it is bound.
        submitView.setEnabled(true);
        changeLoginView.setOnClickListener(this);
        otherWayView = (OtherWayView) contentView.findViewById(R.id.other_way_view);
        otherWayView.setFragment(this);
    }

    @Override
    public boolean onKeyDown2(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) and replaced by a move to the SMS or phone page; any
        // other key returns false so default handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            PingbackSender2.sendQuickLoginClick(1);
            if (PassportHelper.isFlagH()) {
                if (host != null) {
                    host.openPageWithFlag(LoginActivity.LoginPage.LOGIN_SMS.ordinal(), true, null);
                }
            } else {
                if (host != null) {
                    host.openPageWithFlag(LoginActivity.LoginPage.LOGIN_PHONE.ordinal(), true, null);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_submit) {
            PingbackSender2.sendQuickLoginClick(0);
            // The one-tap button passes the host as context to the controller's onLogout.
            mobilePresenter.onLogout((Context) host);
        } else if (id == R.id.tv_chg_login) {
            PingbackSender2.sendActPageSeat("psprt_other", getPingbackPage());
            if (PassportHelper.isFlagH()) {
                host.openPageWithFlag(LoginActivity.LoginPage.LOGIN_SMS.ordinal(), true, null);
            } else {
                host.openPageWithFlag(LoginActivity.LoginPage.LOGIN_PHONE.ordinal(), true, null);
            }
        }
    }

    @Override
    protected void goToFallbackPage() {
        // actionid defaults to 1 when absent, so only an explicit 0 opens UNDERLOGIN; every other
        // value guides fingerprint registration.
        if (host.getIntent().getIntExtra("actionid", 1) == 0) {
            host.openPageWithFlag(LoginActivity.LoginPage.UNDERLOGIN.ordinal(), true, null);
        } else {
            FingerLoginHelper.guideFingerRegister((Activity) host);
        }
    }

    @Override
    protected String getPingbackPage() {
        // The error retry count picks the page tag: 1, 2 and 3 give quick_login2, quick_login3 and
        // quick_login4; 0 or any other value gives quick_login1.
        if (AccountManager.getInstance().getErrorRetry() == 1) {
            return "quick_login2";
        } else if (AccountManager.getInstance().getErrorRetry() == 2) {
            return "quick_login3";
        } else if (AccountManager.getInstance().getErrorRetry() == 3) {
            return "quick_login4";
        } else {
            return "quick_login1";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the other-way view after the base class has seen them.
        if (otherWayView != null) {
            otherWayView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (otherWayView != null) {
            // Pending callbacks of the other-way view are cancelled so they do not run against a
            // destroyed view.
            otherWayView.cancelPendingCallbacks();
        }
    }

    @Override
    public void showLoading() {
        host.showLoginLoadingBar(getString(R.string.psdk_loading_login));
    }

    @Override
    protected String getPageName() {
        return "LoginByMobileUI";
    }
}
