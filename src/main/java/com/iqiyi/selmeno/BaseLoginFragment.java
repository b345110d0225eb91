/*
 * Base for login pages that try a one-key login and fall back to a page chosen by the subclass
 * when it cannot run. tryOneKeyLogin creates an AccountActionHandler with this fragment as its
 * callback and starts it. The account result reaches onAccountInfo, which on success shows a
 * MultiAccountDialogFragment wired to the same presenter. onFailure2 dismisses that dialog and
 * then retries with a token, routes to phone verification, or reports the error. loginPresenter is
 * assigned only in tryOneKeyLogin, so the callbacks depend on that call having run first.
 */
package com.iqiyi.selmeno;

import com.iqiyi.selmeno.LoginActivity.LoginPage;
import android.os.Bundle;
import android.view.View;

import org.velreren.android.video.ui.account.R;

public abstract class BaseLoginFragment extends AccountBaseUiPage implements AccountCallbacks.AccountInfoCallback {

    private AccountCallbacks.AccountActions loginPresenter;
    private MultiAccountDialogFragment accountDialog;

    @Override
    public void onAccountInfo(AccountInfo result) {
        // The loading bar started in tryOneKeyLogin is cleared before either branch, so neither
        // outcome leaves it on screen.
        host.dismissLoadingBar();
        if (result != null && result.success) {
            accountDialog = new MultiAccountDialogFragment();
            // Dismissing the dialog leads to the same fallback page as a failed or null account
            // lookup.
            accountDialog.setDismissListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToFallbackPage();
                }
            });
            accountDialog.setup(loginPresenter, result, host);
            accountDialog.show(host.getSupportFragmentManager(), "multiAccount");
        } else {
            goToFallbackPage();
        }
    }

    @Override
    public void onFailure2(String failureCode, String error, String token) {
        accountDialog.dismiss();
        // A non-null token means the login can be completed in a second step: it is retried
        // through the presenter under its own loading bar, and success finishes the host activity.
        if (token != null) {
            host.showLoginLoadingBar(host.getString(R.string.psdk_loading_wait));
            loginPresenter.startWithHandler(token, new UserInfoCallback2() {
                @Override
                public void onLoginSuccess() {
                    host.dismissLoadingBar();
                    AccountInfo.AccountItem item = AccountManager.getInstance().getAuthCallback();
                    // An empty name is used when no account item is stored, so the formatted toast
                    // still renders.
                    String str = String.format(host.getString(R.string.psdk_use_account_login), item != null ? item.name : "");
                    PassportManager2.getNetwork().showToast(host, str);
                    host.finish();
                }

                @Override
                public void onLoginError(String failureCode2, String error2) {
                    host.dismissLoadingBar();
                    DialogHelper.showMessageDialog(host, error2, failureCode2, getPingbackPage());
                }

                @Override
                public void onLoginFailure() {
                    host.dismissLoadingBar();
                    PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
                    PassportManager2.getNetwork().showToast(host, host.getString(R.string.psdk_tips_network_fail_and_try));
                }
            });
        } else if ("P00606".equals(failureCode)) {
            DeviceManagerState.getInstance().setState(4);
            Bundle bundle = new Bundle();
            bundle.putString("phoneNumber", AccountManager.getInstance().getAuthCallback() != null ? AccountManager.getInstance().getAuthCallback().phone : "");
            host.openPageWithFlag(LoginPage.VERIFICATION_PHONE_ENTRANCE.ordinal(), true, bundle);
        } else {
            // Without a server message the failure is reported as a timeout with the generic
            // network toast.
            if (error != null) {
                DialogHelper.showMessageDialog(host, error, failureCode, getPingbackPage());
            } else {
                PingbackSender2.sendActPageSeat("psprt_timeout", getPingbackPage());
                PassportManager2.getNetwork().showToast(host, host.getString(R.string.psdk_tips_network_fail_and_try));
            }
        }
    }

    protected abstract void goToFallbackPage();

    protected void tryOneKeyLogin() {
        // 国内网络的才能尝试一键登录
        if (PassportManager2.getStorage().isMainlandIP() && !PassportManager2.getStorage().isTaiwanMode()) {
            host.showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            loginPresenter = new AccountActionHandler(this);
            loginPresenter.start();
        } else {
            goToFallbackPage();
        }
    }
}
