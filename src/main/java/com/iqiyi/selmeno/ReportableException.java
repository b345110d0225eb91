/*
 * Exception wrapper with report text that report() sends to the sink.
 */
package com.iqiyi.selmeno;

public interface ReportableException {

    ReportableException setReportText(String text);

    String getReportText();

    Throwable getThrowable();

    /**
     * 上報這個異常
     */
    void report();
}
