/*
 * Contract for whatever sends a Request2 and returns its typed Response2.
 */
package com.iqiyi.selmeno;

public interface RequestExecutor {
    <T> Response2<T> execute(Request2<T> request);
}
