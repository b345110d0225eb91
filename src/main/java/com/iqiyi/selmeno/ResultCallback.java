package com.iqiyi.selmeno;

/**
 * Outcome of work handed to a module or host service: the result, or what went wrong. The FIDO
 * client answers through onResult alone.
 */
public interface ResultCallback<V> {
    default void onSuccess(V result) {
        onResult(result);
    }

    default void onFail(Object error) {
    }

    default void onResult(V result) {
    }
}
