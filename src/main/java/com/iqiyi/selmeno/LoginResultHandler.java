/*
 * Maps login reply codes to LoginCallbacks and, on code "A00000", refreshes user info before
 * reporting verification. requestLoginWithParams sends a save-token request and follows the same
 * retry-once rule as ApiRequests: a first "P01119" reply reissues the request, and anything else
 * goes to dispatchResultCode. After a successful refresh, syncUserInfo copies selected fields from
 * AccountManager's login response onto PassportManager2's current one, so it expects both stores
 * to hold a login response.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

public class LoginResultHandler {
    /**
     * type and arg1 to arg5 are passed unchanged to SaveAuthTokenTask.buildSaveTokenParams.
     */
    public static void requestLoginWithParams(
            final int type,
            final String arg1,
            final String arg2,
            final String arg3,
            final String arg4,
            final String arg5,
            final LoginCallbacks callbacks) {
        requestLoginWithParams(type, arg1, arg2, arg3, arg4, arg5, callbacks, false);
    }

    private static void requestLoginWithParams(final int type, final String arg1, final String arg2, final String arg3,
            final String arg4, final String arg5, final LoginCallbacks callbacks, final boolean retried) {

        // onSuccess fires before the request is even sent, so callers get it on every call. The
        // reply later adds one more callback: onVerified, an error callback, or onFailure.
        callbacks.onSuccess();

        SaveAuthTokenTask job = new SaveAuthTokenTask();
        String url = job.getSaveTokenUrl();

        HttpRequest<UserInfo.LoginResponse> request = HttpRequest.create(UserInfo.LoginResponse.class)
                .setUrl(url)
                .setMethod(1)
                .setParams(job.buildSaveTokenParams(type, arg1, arg2, arg3, arg4, arg5))
                .setParser(job)
                .setRetryCount(1)
                .setShouldCache()
                .setListener(new ResponseCallback<UserInfo.LoginResponse>() {
                    @Override
                    public void onSuccess(UserInfo.LoginResponse response) {
                        // The second attempt runs with retried true, so a repeated "P01119"
                        // reaches the default branch of dispatchResultCode and calls onFailure.
                        if (!retried && "P01119".equals(response.code)) {
                            requestLoginWithParams(type, arg1, arg2, arg3, arg4, arg5, callbacks, true);
                        } else {
                            LoginResultHandler.dispatchResultCode(response.code, response.msg, callbacks);
                        }
                    }

                    @Override
                    public void onFailure(Object errorData) {
                        callbacks.onFailure();
                    }
                });

        PassportManager2.getProvider().sendRequest(request);
    }

    public static void dispatchResultCode(String code, String message, final LoginCallbacks callbacks) {
        // A null code is switched as "", which matches no case and ends in onFailure. The two
        // code-error codes share one branch and pass the code on so the caller can tell them
        // apart.
        switch (code == null ? "" : code) {
            case "A00000":
                syncUserInfo(callbacks);
                break;
            case "P00807":
                callbacks.onPasswordExpired();
                break;
            case "P00801":
                callbacks.onCaptchaRequired();
                break;
            case "P00803":
                callbacks.onAccountFrozen();
                break;
            case "P00908":
                callbacks.onAccountError(message);
                break;
            case "P00182":
            case "P00180":
                callbacks.onCodeError(code, message);
                break;
            case "P01118":
                callbacks.onVerifyRequired(code, message);
                break;
            default:
                callbacks.onFailure();
                break;
        }
    }

    private static void syncUserInfo(final LoginCallbacks callbacks) {
        // The cookie comes from AccountManager's stored response, so that response must already be
        // saved when "A00000" arrives.
        String cookieQencry  = AccountManager.getInstance().getLoginResponse().cookie_qencry;
        PassportManager2.requestWithCallback(cookieQencry, new UserInfoCallback2() {
            @Override
            public void onLoginFailure() {
                // Both a failure and an error from the refresh end in onFailure; the error code
                // and message are dropped.
                callbacks.onFailure();
            }

            @Override
            public void onLoginSuccess() {
                UserInfo.LoginResponse response = PassportManager2.getUserInfo().getLoginResponse();
                // Each of the four fields is copied only when non-empty, so an empty value in
                // AccountManager never clears what the refreshed response holds. onVerified fires
                // after the copies.
                if (!TextUtils.isEmpty(AccountManager.getInstance().getLoginResponse().choose_content)) {
                    response.choose_content = AccountManager.getInstance().getLoginResponse().choose_content;
                }
                if (!TextUtils.isEmpty(AccountManager.getInstance().getLoginResponse().privilege_content)) {
                    response.privilege_content = AccountManager.getInstance().getLoginResponse().privilege_content;
                }
                if (!TextUtils.isEmpty(AccountManager.getInstance().getLoginResponse().accept_notice)) {
                    response.accept_notice = AccountManager.getInstance().getLoginResponse().accept_notice;
                }
                if (!TextUtils.isEmpty(AccountManager.getInstance().getLoginResponse().bind_type)) {
                    response.bind_type = AccountManager.getInstance().getLoginResponse().bind_type;
                }
                callbacks.onVerified();
            }

            @Override
            public void onLoginError(String code, String message) {
                callbacks.onFailure();
            }
        });
    }
}
