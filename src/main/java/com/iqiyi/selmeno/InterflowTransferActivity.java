/*
 * Receives interflow requests from other apps. If the session accepts the intent, the calling
 * package is checked against the authorization list, and the request is either passed to
 * LoginActivity with all of its extras or answered with the TOKEN_FAILED marker. Game requests
 * from a caller that isn't listed get one remote verification of the stored authorization. The
 * check then runs once more with isRetry set. onCreate ends with finish(0, 0) in every case.
 */
package com.iqiyi.selmeno;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import org.velreren.android.video.ui.account.R;

/**
 * Checks the app that sent an interflow request and forwards authorized requests to the login page.
 */
public class InterflowTransferActivity extends AccountBaseActivity  {

    /**
     * Sent back in place of a token; InterflowLoginActivity compares replies with it.
     */
    public static final String TOKEN_FAILED_VALUE = "TOKEN_FAILED";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (InterflowSession.getInstance().parseIntent(intent)) {
            // Only a BIZ_GAME request gets the verified retry; the rest get a single check.
            if("BIZ_GAME".equals(StringUtils.getStringExtra(intent, "EXTRA_INTERFLOW_BIZ"))) {
                checkGameCaller(intent, false);
            } else {
                checkCaller(intent);
            }
        }
        finish(0, 0);
    }

    /**
     * With isRetry false, one remote verification is allowed. Every verify result, success or not,
     * calls back with isRetry true, which either forwards the request or sends TOKEN_FAILED, so
     * the check never repeats more than once.
     */
    private void checkGameCaller(final Intent intent, boolean isRetry){

        final String callingPackage = StringUtils.getCallingPackage(this);
        SdkLogger.log("InterflowTransferActivity", "checkCallerForGame:"+callingPackage);

        if(!TextUtils.isEmpty(callingPackage) && AuthlistManager.isCallerAuthorized(this, callingPackage)){
            Intent lintent = new Intent(this, LoginActivity.class);
            lintent.putExtras(intent);
            startActivity(lintent);

        } else if(isRetry) {

            InterflowHelper.sendInterflowToken(this, TOKEN_FAILED_VALUE);

        } else {

            final String authorization = AuthlistManager.getAuthorization(PassportManager2.getAppContext(), callingPackage);
            showLoginLoadingBar(getString(R.string.psdk_loading_wait));
            InterflowApi.verifyGameSign(callingPackage, authorization, new UserInfoCallback2() {
                @Override
                public void onLoginSuccess() {
                    // Only a successful verification stores the authorization before the retry
                    // check.
                    AuthlistManager.saveAuthorization(callingPackage, authorization);
                    dismissLoadingBar();
                    checkGameCaller(intent, true);
                }

                @Override
                public void onLoginError(String code, String msg) {
                    dismissLoadingBar();
                    checkGameCaller(intent, true);
                }

                @Override
                public void onLoginFailure() {
                    dismissLoadingBar();
                    checkGameCaller(intent, true);
                }
            });
        }
    }

    private void checkCaller(Intent intent) {

        String callingPackage = StringUtils.getCallingPackage(this);
        SdkLogger.log("InterflowTransferActivity", "callingPackage:"+callingPackage);

        // An empty or unlisted caller gets TOKEN_FAILED at once.
        if(!TextUtils.isEmpty(callingPackage) && AuthlistManager.isCallerAuthorized(this, callingPackage)){
            Intent lintent = new Intent(this, LoginActivity.class);
            lintent.putExtras(intent);
            startActivity(lintent);
        } else {
            InterflowHelper.sendInterflowToken(this, TOKEN_FAILED_VALUE);
        }
    }

}
