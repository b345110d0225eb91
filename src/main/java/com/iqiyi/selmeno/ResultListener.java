/*
 * A ResponseCallback whose onSuccess does nothing; subclasses must implement onResult, which takes
 * a result plus metadata.
 */
package com.iqiyi.selmeno;

public abstract class ResultListener<T, M> implements ResponseCallback<T> {
    @Override
    public void onSuccess(T ignored) {

    }

    public abstract void onResult(T result, M meta);
}
