/*
 * Two-way callback that delivers a value on success or a bare error signal.
 */
package com.iqiyi.selmeno;

public interface FingerPrintCallback<T> {

    void onResult(T value);

    void onError();
}
