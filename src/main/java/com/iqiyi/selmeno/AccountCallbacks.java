/*
 * Callback and action contracts for account queries; AccountActionHandler implements
 * AccountActions and maps AccountQueryCallback.onFailure onto AccountInfoCallback.onFailure2.
 */
package com.iqiyi.selmeno;

public interface AccountCallbacks {

    interface AccountQueryCallback {
        void onAccountInfo(AccountInfo info);
        void onFailure(String error, String reason, String status);
    }

    /**
     * Reached through the adapter, which holds it only weakly.
     */
    interface AccountInfoCallback {
        void onAccountInfo(AccountInfo info);
        void onFailure2(String code, String msg, String errorCode);
    }

    interface AccountActions {
        void start();
        void stop();
        void startWithHandler(String type, UserInfoCallback2 callback);
        void startWithPhone(String phone);
    }
}
