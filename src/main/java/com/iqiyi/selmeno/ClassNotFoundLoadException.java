package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

public class ClassNotFoundLoadException extends BizRuntimeException {

    /**
     * Claims reports whose throwable is a ClassNotFoundException or one of its subclasses. Any
     * other throwable gives false.
     */
    public static class ClassNotFoundLoadExceptionHandler extends AbstractExceptionFilter<ErrorReport> {

        @Override
        public boolean consumes(@NonNull ErrorReport report) {
            Throwable throwable = report.getThrowable();
            if (throwable instanceof ClassNotFoundException) {
                return true;
            }

            return false;
        }

        @Override
        public ReportableException buildException(@NonNull Throwable np, String detailMsg) {
            ReportableException newException = new ConcurrentModificationLoadException(np);
            newException.setReportText(detailMsg);
            return newException;
        }
    }

}
