/*
 * Receives the parsed response on success, or an untyped error object on failure.
 */
package com.iqiyi.selmeno;

public interface ResponseCallback<T> {
    void onSuccess(T response);

    void onFailure(Object responseError);
}
