package com.iqiyi.selmeno;

import android.text.TextUtils;

/**
 * RuntimeException form used by ExceptionHandlerChain for silent reports.
 */
public class BizRuntimeException extends RuntimeException implements ReportableException {

    // must equal this class's simple name: isWrappedCause compares the runtime class name with it
    private static final String TAG = "BizRuntimeException";
    private static final String EXCEPTION_NAME = Exception.class.getSimpleName();

    protected String reportText;

    protected Throwable cause;

    public BizRuntimeException() {
        super("qiyi_biz_exception");
    }

    public BizRuntimeException(String msg) {
        super(msg);
    }

    public BizRuntimeException(Throwable cause) {
        super(cause);
        this.cause = cause;

    }

    @Override
    public String getReportText() {
        return reportText;
    }

    @Override
    public ReportableException setReportText(String reportText) {
        this.reportText = reportText;
        return this;
    }

    @Override
    public final Throwable getThrowable() {
        // new BizRuntimeException(npe).getThrowable() returns npe, while
        // new BizRuntimeException(new Exception()) returns the BizRuntimeException itself.
        // Subclasses always return themselves.
        return isWrappedCause() ? cause : this;
    }

    @Override
    public void report() {

        ExceptionReportProxy.report(this);
    }

    // only this class itself (not a subclass) hands out a cause that is not a plain Exception
    private boolean isWrappedCause() {
        return TextUtils.equals(getClass().getSimpleName(), TAG)
                && cause != null
                && !TextUtils.equals(cause.getClass().getSimpleName(), EXCEPTION_NAME);
    }
}
