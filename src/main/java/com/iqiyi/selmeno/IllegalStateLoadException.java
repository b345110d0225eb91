/*
 * Groups several illegal-argument and illegal-state failures under one wrapper type. The handler
 * accepts a report when its throwable matches any of them, and buildException wraps it in an
 * IllegalStateLoadException with the detail message as report text.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

import java.util.IllegalFormatException;

public class IllegalStateLoadException extends BizRuntimeException {

    public IllegalStateLoadException(Throwable npe) {
        super(npe);
    }


    public static class IllegalStateLoadExceptionHandler extends AbstractExceptionFilter<ErrorReport> {

        /**
         * Five families match, subclasses included: IllegalStateException,
         * IllegalArgumentException, IllegalFormatException, IllegalThreadStateException and the
         * reflective IllegalAccessException. Anything else, or a null throwable, is rejected.
         */
        @Override
        public boolean accepts(@NonNull ErrorReport report) {
            Throwable throwable = report.getThrowable();
            if (throwable instanceof IllegalStateException) {
                return true;
            }

            if (throwable instanceof IllegalArgumentException) {
                return true;
            }

            if (throwable instanceof IllegalFormatException) {
                return true;
            }

            if (throwable instanceof IllegalThreadStateException) {
                return true;
            }

            if (throwable instanceof IllegalAccessException) {
                return true;
            }

            return false;
        }

        @Override
        public ReportableException buildException(@NonNull Throwable npe, String detailMsg) {
            ReportableException newException = new IllegalStateLoadException(npe);
            newException.setReportText(detailMsg);
            return newException;
        }
    }

}
