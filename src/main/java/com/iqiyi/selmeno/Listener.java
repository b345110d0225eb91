package com.iqiyi.selmeno;

/**
 * Callback interface for delivering parsed responses.
 */
public interface Listener<T> {
    /** Called when a response is received. */
    public void onSuccess(T response);

    /** Called when an error occurred. */
    public void onError(NetworkException exception);
}
