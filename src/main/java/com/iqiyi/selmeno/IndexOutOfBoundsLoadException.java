/*
 * Recognizes error reports caused by an IndexOutOfBoundsException. The handler's buildException
 * rewraps that throwable as an IndexOutOfBoundsLoadException carrying the detail message as its
 * report text.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

public class IndexOutOfBoundsLoadException extends BizRuntimeException {

    public IndexOutOfBoundsLoadException(Throwable np) {
        super(np);
    }


    public static class IndexOutOfBoundsLoadExceptionHandler extends AbstractExceptionFilter<ErrorReport> {

        /**
         * Subclasses such as array and string index exceptions match as well; null does not.
         */
        @Override
        public boolean accepts(@NonNull ErrorReport report) {
            Throwable throwable = report.getThrowable();
            if (throwable instanceof IndexOutOfBoundsException) {
                return true;
            }

            return false;
        }

        @Override
        public ReportableException buildException(@NonNull Throwable np, String detailMsg) {
            ReportableException newException = new IndexOutOfBoundsLoadException(np);
            newException.setReportText(detailMsg);
            return newException;
        }
    }

}
