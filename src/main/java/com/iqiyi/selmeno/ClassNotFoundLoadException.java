/*
 * Recognizes error reports caused by a ClassNotFoundException. It rewraps the throwable as a
 * ClassNotFoundLoadException whose report text is the detail message.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

public class ClassNotFoundLoadException extends BizRuntimeException {
    public ClassNotFoundLoadException(Throwable throwable) {
        super(throwable);
    }

    public static class ClassNotFoundLoadExceptionHandler extends AbstractExceptionFilter<ErrorReport> {

        @Override
        public boolean accepts(@NonNull ErrorReport report) {
            Throwable throwable = report.getThrowable();
            if (throwable instanceof ClassNotFoundException) {
                return true;
            }

            return false;
        }

        /**
         * Doesn't repeat the type check, so whatever throwable it is given gets wrapped.
         */
        @Override
        public ReportableException buildException(@NonNull Throwable np, String detailMsg) {
            ReportableException newException = new ClassNotFoundLoadException(np);
            newException.setReportText(detailMsg);
            return newException;
        }
    }

}
