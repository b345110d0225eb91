package com.iqiyi.selmeno;

/**
 * Reports a caught throwable straight to the crash service, through ExceptionReportProxy (no
 * filter chain, no sampling).
 */
public final class CrashReporter {

    private CrashReporter() {
    }

    public static void report(Throwable throwable) {
        if (throwable != null) {
            new BizRuntimeException(throwable).report();
        }
    }
}
