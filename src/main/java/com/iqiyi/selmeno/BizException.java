/*
 * Checked exception with a settable report text; report() passes it to ExceptionReportProxy, and
 * setReportText returns it for chaining.
 */
package com.iqiyi.selmeno;

public class BizException extends Exception implements ReportableException {

    protected String reportText;

    protected Throwable cause;

    public BizException() {
        super("qiyi_biz_exception");
    }

    public BizException(Throwable cause) {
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
    public void report() {
        ExceptionReportProxy.report(this);
    }

    /**
     * Final, so the sink always receives this exception itself, with any wrapped cause reachable
     * through getCause.
     */
    @Override
    public final Throwable getThrowable() {
        return this;
    }
}
