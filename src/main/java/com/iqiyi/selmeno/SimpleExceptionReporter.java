/*
 * Chainable entry point: create() captures an Exception at the call site plus a fresh
 * ErrorReportBuilder, the setters fill the builder, and report() hands it to a shared
 * ExceptionHandlerChain on a ThreadPool task. If the caller set no throwable, the captured one is
 * used as a non-silent report. For example, create().setCategory("c").setMessage("m").report()
 * passes the empty-field check, is sampled, and if kept runs the chain, which sends a
 * WrappedBizException around the captured Exception.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

public final class SimpleExceptionReporter {

    /**
     * Created lazily inside the first pool task and reused by every later report.
     */
    private static ExceptionHandlerChain handler;

    private Throwable throwable;

    private ErrorReport info;

    private SimpleExceptionReporter() {
    }

    private SimpleExceptionReporter(Throwable throwable) {
        this.throwable = throwable;
        this.info = new ErrorReportBuilder();
    }

    public SimpleExceptionReporter setCategory(String category) {
        if (this.info != null) {
            this.info.setCategory(category);
        }
        return this;
    }

    public SimpleExceptionReporter setMessage(String message) {
        if (this.info != null) {
            this.info.setMessage(message);
        }
        return this;
    }

    public SimpleExceptionReporter setRetryCount(int retryCount) {
        if (this.info != null) {
            this.info.setRetryCount(retryCount);
        }
        return this;
    }

    public SimpleExceptionReporter setExtra(String extra) {
        if (this.info != null) {
            this.info.setExtra(extra);
        }
        return this;
    }

    public SimpleExceptionReporter setThrowable(Throwable throwable, boolean slient) {
        if (this.info != null) {
            this.info.setThrowable(throwable, slient);
        }
        return this;
    }

    public SimpleExceptionReporter setSampleRange(int sampleMin, int sampleMax) {
        if (this.info != null) {
            this.info.setSampleRange(sampleMin, sampleMax);
        }
        return this;
    }

    public static SimpleExceptionReporter create() {
        return new SimpleExceptionReporter(new Exception());
    }

    public void report() {
        // An empty category or message, or a failed sample, drops the report here before any pool
        // work.
        if (info != null && info.shouldReport()) {
            if (info.getThrowable() == null) {
                info.setThrowable(throwable, false);
            } else {
                // A throwable supplied by the caller wins, and the captured one is released.
                throwable = null;
            }
            reportAsync(info);
        }
    }

    private static void reportAsync(@NonNull final ErrorReport errorReport) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (handler == null) {
                    handler = new ExceptionHandlerChain();
                }
                // null means the chain chose not to send anything.
                ReportableException exception = handler.handle(errorReport);
                if (exception != null) {
                    exception.report();
                }
            }
        }, "SimpleExceptionReporter");
    }
}
