/*
 * Callbacks for a password login: success or failure with the parsed response, plus separate
 * outcomes for new-device checks, phone binding, restrictions, redirects, retries, error codes and
 * messages, and network failure.
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

public interface LoginListener {
        void onErrorCode(String errorCode);

        void onLoginSuccess(UserInfo.LoginResponse responseBean);

        void onLoginFailed(UserInfo.LoginResponse responseBean);

        void onNewDeviceVerify();

        void onErrorMessage(String errorMsg);

        void onNetworkFailure();

        void onPhoneBound();

        void onAccountRestricted(UserInfo.LoginResponse response);

        void onRedirect(String url);

        void onLoginRetry();
    }
