package com.iqiyi.selmeno;

/**
 * Hears how a fingerprint request ends: the fingerprint, or a message saying why there is none.
 */
public interface FingerPrintListener {

    void onSuccess(String fingerPrint);

    void onError(String message);
}
