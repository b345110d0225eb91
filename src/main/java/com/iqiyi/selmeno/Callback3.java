/*
 * Single-method callback that receives one result of type T.
 */
package com.iqiyi.selmeno;

public interface Callback3<T> {
    void onResult(T result);
}
