/*
 * Recognizes error reports whose throwable is a ConcurrentModificationException. The handler's
 * buildException then rewraps that throwable in a ConcurrentModificationLoadException with the
 * detail message set as report text.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

import java.util.ConcurrentModificationException;

public class ConcurrentModificationLoadException extends BizRuntimeException {

    public ConcurrentModificationLoadException(Throwable np) {
        super(np);
    }


    public static class ConcurrentModificationLoadExceptionHandler extends AbstractExceptionFilter<ErrorReport> {

        /**
         * Subclasses of ConcurrentModificationException match too; a null throwable does not.
         */
        @Override
        public boolean accepts(@NonNull ErrorReport report) {
            Throwable throwable = report.getThrowable();
            if (throwable instanceof ConcurrentModificationException) {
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
