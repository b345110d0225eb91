/*
 * Recognizes error reports caused by Android's InflateException. The handler's buildException
 * wraps the throwable in an InflateLoadException whose report text is the given detail message.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;
import android.view.InflateException;

public class InflateLoadException extends BizRuntimeException {
    public InflateLoadException(Throwable inflateException) {
        super(inflateException);
    }

    public static class InflateLoadExceptionHandler extends AbstractExceptionFilter<ErrorReport> {

        /**
         * Only the report's throwable itself is checked, not its cause; null never matches.
         */
        @Override
        public boolean accepts(@NonNull ErrorReport report) {
            Throwable throwable = report.getThrowable();
            if (throwable instanceof InflateException) {
                return true;
            }

            return false;
        }

        @Override
        public ReportableException buildException(@NonNull Throwable throwable, String detailMsg) {
            ReportableException newException = new InflateLoadException(throwable);
            newException.setReportText(detailMsg);
            return newException;
        }
    }
}
