/*
 * Listener for a flow's outcomes that also reports the phone a code went to.
 */
package com.iqiyi.selmeno;

public interface FlowCallback {
    void onSuccess();
    void onFinish();
    void onError(String code, String msg);
    void onCancel();
    void onTimeout();
    void onCodeSent(String phone);
}
