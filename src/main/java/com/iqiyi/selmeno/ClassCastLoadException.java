/*
 * Lets error reports caused by a ClassCastException be recognized and rewrapped. The nested
 * filter's accepts checks the report's throwable. Its buildException wraps a throwable in a
 * ClassCastLoadException carrying the detail message as report text.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

public class ClassCastLoadException extends BizRuntimeException {
    public ClassCastLoadException(Throwable throwable) {
        super(throwable);
    }

    public static class ClassCastLoadExceptionHandler extends AbstractExceptionFilter<ErrorReport> {

        /**
         * A report whose throwable is null is rejected, since instanceof is false for null.
         */
        @Override
        public boolean accepts(@NonNull ErrorReport report) {
            Throwable throwable = report.getThrowable();
            if (throwable instanceof ClassCastException) {
                return true;
            }

            return false;
        }

        @Override
        public ReportableException buildException(@NonNull Throwable throwable, String detailMsg) {
            ReportableException newException = new ClassCastLoadException(throwable);
            newException.setReportText(detailMsg);
            return newException;
        }
    }
}
