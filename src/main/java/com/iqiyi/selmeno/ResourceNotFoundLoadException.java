/*
 * Recognizes error reports caused by Resources.NotFoundException. The handler's buildException
 * rewraps the throwable in a ResourceNotFoundLoadException and sets the detail message as report
 * text.
 */
package com.iqiyi.selmeno;

import android.content.res.Resources;
import android.support.annotation.NonNull;

public class ResourceNotFoundLoadException extends BizRuntimeException {

    public ResourceNotFoundLoadException(Throwable notFound) {
        super(notFound);
    }

    public static class ResourceNotFoundLoadExceptionHandler extends AbstractExceptionFilter<ErrorReport> {

        /**
         * Only the nested Resources.NotFoundException type and its subclasses match; a null
         * throwable never does.
         */
        @Override
        public boolean accepts(@NonNull ErrorReport report) {
            Throwable throwable = report.getThrowable();
            if (throwable instanceof Resources.NotFoundException) {
                return true;
            }

            return false;
        }

        @Override
        public ReportableException buildException(@NonNull Throwable notFound, String detailMsg) {
            ReportableException newException = new ResourceNotFoundLoadException(notFound);
            newException.setReportText(detailMsg);
            return newException;
        }
    }

}
