package com.iqiyi.selmeno;

/**
 * Delivers a single result on success, or an error string on failure.
 */
public interface ResultCallback3<T> {

    void onSuccess(T result);

    void onFailure(String error);
}
