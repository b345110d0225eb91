package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

/**
 * ExceptionHandlerChain checks filters in order and uses only the first that accepts. consumes()
 * is asked before buildException().
 */
public interface ExceptionFilter<T extends ErrorReport> {

    /**
     * Whether this filter handles the report.
     */
    boolean accepts(@NonNull T exception);

    /**
     * Builds the exception to be reported.
     */
    ReportableException buildException(@NonNull Throwable throwable, String message);

    /**
     * Whether the report is handled here without being reported.
     */
    boolean consumes(@NonNull T exception);
}
