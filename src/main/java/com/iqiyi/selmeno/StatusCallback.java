/*
 * Callbacks for an operation's lifecycle: start, failure with a code and message, completion, and
 * cancellation.
 */
package com.iqiyi.selmeno;

public interface StatusCallback {
    public void onStart();

    public void onFailure(String code, String message);

    public void onComplete();

    public void onCancel();
}
