/*
 * Recognizes error reports caused by a NullPointerException. The handler's buildException rewraps
 * the throwable as a NullPointerLoadException with the detail message attached as report text.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

public class NullPointerLoadException extends BizRuntimeException {

    public NullPointerLoadException(Throwable np) {
        super(np);
    }


    public static class NullPointerLoadExceptionHandler extends AbstractExceptionFilter<ErrorReport> {

        /**
         * A report with a null throwable is rejected; it is not treated as a null pointer case.
         */
        @Override
        public boolean accepts(@NonNull ErrorReport report) {
            Throwable throwable = report.getThrowable();
            if (throwable instanceof NullPointerException) {
                return true;
            }

            return false;
        }

        @Override
        public ReportableException buildException(@NonNull Throwable np, String detailMsg) {
            ReportableException newException = new NullPointerLoadException(np);
            newException.setReportText(detailMsg);
            return newException;
        }
    }

}
