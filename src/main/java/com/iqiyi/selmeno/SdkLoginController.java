/*
 * Forwards login steps to the SDK login object from PassportManager2 storage. It passes the
 * FinishListener given at construction as the view and itself as the state listener for callbacks.
 * onActivityStop and release do nothing.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

public class SdkLoginController implements PageStateCallbacks.LoginStateListener {
    private PageStateCallbacks.FinishListener loginView;

    public SdkLoginController(PageStateCallbacks.FinishListener loginView) {
        this.loginView = loginView;
    }

    public void startLogin() {
        PassportManager2.getStorage().sdkLogin().gotoThirdPartyLogin(loginView, this);
    }

    public void startFragmentLogin(Fragment fragment) {
        PassportManager2.getStorage().sdkLogin().attachFragment(fragment);
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        // Results must be forwarded here for the SDK login flow to receive them.
        PassportManager2.getStorage().sdkLogin().onActivityResult(requestCode, resultCode, data);
    }

    public void onActivityStop(Activity activity) {
    }

    @Override
    public void onActivityCreated(Activity activity) {
        // Starts the Weixin login through PassportHelper from the created activity.
        PassportHelper.startWeixinLogin(activity);
    }

    public void startLoginWithContext(Context context) {
        PassportManager2.getStorage().sdkLogin().openHttpsLogin(context, loginView, this);
    }

    @Override
    public void onLogin(Context context) {
        PassportManager2.getStorage().sdkLogin().login(context, loginView, this);
    }

    @Override
    public void onLogout(Context context) {
        // Shows loading on the view before registering this controller as the state listener.
        loginView.showLoading();
        PassportManager2.getStorage().sdkLogin().setLoginStateListener(context, this);
    }

    public void release() {
    }
}
