/*
 * Chainable description of one error report; the handler chain reads shouldReport, isSilent,
 * getThrowable and getReportText to decide whether and how it is sent.
 */
package com.iqiyi.selmeno;

import android.support.annotation.Nullable;

public interface ErrorReport {

    ErrorReport setRetryCount(int retryCount);

    ErrorReport setCategory(String category);

    ErrorReport setThrowable(Throwable throwable, boolean silent);

    ErrorReport setMessage(String message);

    ErrorReport setExtra(String extra);

    ErrorReport setSampleRange(int sampleMin, int sampleMax);

    @Nullable
    Throwable getThrowable();

    @Nullable
    String getReportText();

    /**
     * 判斷是否要上報
     */
    boolean shouldReport();

    boolean isSilent();
}
