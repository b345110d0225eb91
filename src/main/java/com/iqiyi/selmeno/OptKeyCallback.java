package com.iqiyi.selmeno;

/**
 * Answer to an interflow one-time key request: the key to hand to the calling app, or a failure.
 */
public interface OptKeyCallback {
    void onSuccess(String token);

    void onFail();
}
