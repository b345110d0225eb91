/*
 * Pairs the view callbacks a login screen implements with the login operations a presenter offers.
 * LoginPresenter implements TokenLoginActions and drives a LoginViewActions instance.
 */
package com.iqiyi.selmeno;

public interface LoginContracts {

    /**
     * Async callback for view component
     */
    interface LoginViewActions {
        // ========================================================================
        // loading state
        // ========================================================================

        void showLoading();

        /**
         * LoginPresenter calls this before each outcome method, so an implementation can rely on
         * loading being cleared first.
         */
        void hideLoading();

        void showSuccess();

        /**
         * Both arguments can be null when the presenter receives a failure with no response.
         */
        void showFailure(String errorCode, String errorMsg);

        void showWarning(String warningMsg);

        void showNotice(String noticeMsg);

        void showInfo(String infoMsg);

        void showUnknownError();

        void showVerifyRequired();

        void showVerifyFailed(String verifyMsg);

        void showCancelled();

        void showRetry();

    }

    /**
     * Business operations
     */
    interface TokenLoginActions {

        void loginByPassword(String username, String password, String token);

        void loginByToken(String accessToken, String areaCode, String phone, String smscode);

        void loginByCode(String token, String areacode, String email, String password);

    }

}
