package com.iqiyi.selmeno;

/**
 * onVerified reports the code together with a success flag.
 */
public interface StateCallback {
    void onReady();
    void onSent(String phone);
    void onVerified(String code, boolean success);
    void onRejected(String reason);
}
