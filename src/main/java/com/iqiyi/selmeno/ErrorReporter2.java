/*
 * Sends one throwable to SimpleExceptionReporter with its category, error code, retry count and
 * extra data, plus a sample range of 10 and 100. A null throwable is dropped without reporting.
 */
package com.iqiyi.selmeno;

public class ErrorReporter2 {
    public static void reportError(int retryCount, String categoryKey, String errorCode, String extraData,
                                   Throwable throwable) {
        if (throwable == null) {
            return;
        }
        SimpleExceptionReporter.create()
                .setCategory(categoryKey)
                .setMessage(errorCode)
                .setRetryCount(retryCount)
                .setSampleRange(10, 100)
                .setExtra(extraData)
                .setThrowable(throwable, true)
                .report();
    }
}
