/*
 * Each login method shows the loading state, then hands its arguments to a PassportManager2
 * request along with one shared LoginListener. Whatever outcome the listener receives, it hides
 * loading and then calls exactly one view method. It passes the response's msg or code when a
 * response is present.
 */
package com.iqiyi.selmeno;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

public class LoginPresenter implements LoginContracts.TokenLoginActions {

    /**
     * The listener reads this field when a callback runs, not when the request starts.
     */
    private LoginContracts.LoginViewActions view;

    public LoginPresenter(LoginContracts.LoginViewActions view) {
        this.view = view;
    }

    @Override
    public void loginByPassword(String username, String password, String token) {
        view.showLoading();
        PassportManager2.sendPassportRequest(
                username,
                password,
                token,
                callback);
    }

    @Override
    public void loginByToken(String accessToken, String areaCode, String phone, String smsCode) {
        view.showLoading();
        PassportManager2.sendPassportRequestExt(
                accessToken,
                areaCode,
                phone,
                smsCode,
                callback);
    }

    /**
     * Arguments are forwarded by position, with an empty string inserted as the fourth request
     * argument. These parameter names differ from the interface's, which Java does not check.
     */
    @Override
    public void loginByCode(String token, String securityCode, String smsToken, String messageToken) {
        view.showLoading();
        PassportManager2.sendPassportRequestFull(
                token,
                securityCode,
                smsToken,
                "",
                messageToken,
                callback);
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before any login
     * method can use it. As an inner instance, it reads the presenter's view field.
     */
    private LoginListener callback = new LoginListener() {

        @Override
        public void onNetworkFailure() {
            view.hideLoading();
            view.showSuccess();
        }

        @Override
        public void onLoginSuccess(UserInfo.LoginResponse response) {
            view.hideLoading();
            view.showVerifyRequired();
        }

        @Override
        public void onLoginFailed(UserInfo.LoginResponse response) {
            view.hideLoading();
            String message = null;
            String code = null;
            // A null response still reaches showFailure, with both code and message null.
            if (response != null) {
                message = response.msg;
                code = response.code;
            }
            view.showFailure(code, message);
        }

        @Override
        public void onNewDeviceVerify() {
            view.hideLoading();
            view.showCancelled();
        }

        @Override
        public void onErrorMessage(String errorMsg) {
            view.hideLoading();
            view.showWarning(errorMsg);
        }

        @Override
        public void onPhoneBound() {
            view.hideLoading();
            view.showRetry();
        }

        @Override
        public void onAccountRestricted(UserInfo.LoginResponse response) {
            view.hideLoading();
            String message = null;
            // Only msg is passed on; a null response gives showNotice(null).
            if (response != null) {
                message = response.msg;
            }
            view.showNotice(message);
        }

        @Override
        public void onLoginRetry() {
            view.hideLoading();
            view.showUnknownError();
        }

        @Override
        public void onRedirect(String course) {
            view.hideLoading();
            view.showInfo(course);
        }

        @Override
        public void onErrorCode(String errorCode) {
            view.hideLoading();
            view.showVerifyFailed(errorCode);
        }

    };

}
