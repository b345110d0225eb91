/*
 * Routes account actions to the LoginManager and PassportManager2 singletons, handing LoginManager
 * an adapter that holds the caller's AccountInfoCallback only weakly, so pending requests do not
 * keep it alive. start and startWithPhone reuse the one adapter built at construction.
 * startWithCredentials skips the adapter and passes the caller's ResponseCallback straight
 * through.
 */
package com.iqiyi.selmeno;

import java.lang.ref.WeakReference;

public class AccountActionHandler implements AccountCallbacks.AccountActions {

    private WeakCallbackAdapter adapter;

    public AccountActionHandler(AccountCallbacks.AccountInfoCallback accountInfoCallback) {
        this.adapter = new WeakCallbackAdapter(accountInfoCallback);
    }

    /**
     * Leaves adapter null, so start and startWithPhone then pass null to LoginManager.
     */
    public AccountActionHandler() {
    }

    @Override
    public void start() {
        LoginManager.getInstance().fetchAccountInfo(this.adapter);
    }

    @Override
    public void stop() {
        LoginManager.getInstance().refreshSession();
    }

    @Override
    public void startWithPhone(String phone) {
        LoginManager.getInstance().fetchAuthCookieByCode(phone, this.adapter);
    }

    public void startWithCredentials(String account, String password, String areaCode, String device, ResponseCallback listener) {
        LoginManager.getInstance().exchangeAuthCookie(account, password, areaCode, device, listener);
    }

    @Override
    public void startWithHandler(String accountType, UserInfoCallback2 callback) {
        PassportManager2.logout();
        PassportManager2.requestWithCallback(accountType, callback);
    }

    public static class WeakCallbackAdapter implements AccountCallbacks.AccountQueryCallback {

        WeakReference<AccountCallbacks.AccountInfoCallback> callbackRef;

        /**
         * Private, so only AccountActionHandler creates adapters.
         */
        private WeakCallbackAdapter(AccountCallbacks.AccountInfoCallback accountInfoCallback) {
            this.callbackRef = new WeakReference<>(accountInfoCallback);
        }

        @Override
        public void onAccountInfo(AccountInfo accountInfo) {
            // Once the callback has been garbage collected, results are dropped instead of
            // delivered.
            if (this.callbackRef.get() != null) {
                this.callbackRef.get().onAccountInfo(accountInfo);
            }
        }

        @Override
        public void onFailure(String error, String reason, String status) {
            // The three failure strings are forwarded unchanged to onFailure2.
            if (this.callbackRef.get() != null) {
                this.callbackRef.get().onFailure2(error, reason, status);
            }
        }
    }
}
