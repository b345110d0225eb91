package com.iqiyi.selmeno;

/**
 * Reports either a result string on success or a message on failure.
 */
public interface ResultCallback4 {
    void onSuccess(String result);
    void onFailure(String msg);
}
