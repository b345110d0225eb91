/*
 * Supplies the value returned for a method annotated with InvokeError.
 */
package com.iqiyi.selmeno;

public interface InvokeErrorAdapter<T> {
    T getErrorResult();
}
