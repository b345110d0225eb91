package com.iqiyi.selmeno;

/**
 * Declares no methods and only carries the response type parameter.
 */
public interface ResponseCallback<T> {

}
