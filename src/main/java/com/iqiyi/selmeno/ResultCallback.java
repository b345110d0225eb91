package com.iqiyi.selmeno;

/**
 * Outcome of work handed to a module or host service: the result, or what went wrong.
 */
public interface ResultCallback<V> {
    void onSuccess(V result);

    void onFail(Object error);
}
