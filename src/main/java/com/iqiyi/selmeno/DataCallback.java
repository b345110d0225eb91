/*
 * Generic typed listener for success, coded failure and a start notification.
 */
package com.iqiyi.selmeno;

public interface DataCallback<T> {
    void onSuccess(T data);
    void onFailure(String code, String msg);
    void onStart2();
}
