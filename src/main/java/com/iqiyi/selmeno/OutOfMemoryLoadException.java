/*
 * Recognizes error reports caused by running out of memory. The handler's buildException rewraps
 * that throwable as an OutOfMemoryLoadException, with the detail message as report text.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

public class OutOfMemoryLoadException extends BizRuntimeException {


    public OutOfMemoryLoadException(Throwable throwable) {
        super(throwable);
    }


    public static class OutOfMemoryLoadExceptionHandler extends AbstractExceptionFilter<ErrorReport> {

        /**
         * OutOfMemoryError is an Error rather than an Exception, but the check is on Throwable, so
         * it still matches.
         */
        @Override
        public boolean accepts(@NonNull ErrorReport report) {
            Throwable throwable = report.getThrowable();
            if (throwable instanceof OutOfMemoryError) {
                return true;
            }

            return false;
        }

        @Override
        public ReportableException buildException(@NonNull Throwable throwable, String detailMsg) {
            ReportableException newException = new OutOfMemoryLoadException(throwable);
            newException.setReportText(detailMsg);
            return newException;
        }
    }
}
