/*
 * Sends each ReportableException's throwable and report text to one static ReportSink inside a
 * task given to ThreadPool under a fixed name; null is ignored.
 */
package com.iqiyi.selmeno;

public final class ExceptionReportProxy {

    private static ReportSink reporter = new BuglyReportSink();

    /**
     * 在ThreadPool中非同步上報
     */
    static void report(final ReportableException reportableException) {

        if (reportableException == null) {
            return;
        }
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (reporter != null) {

                        reporter.report(reportableException.getThrowable(), reportableException.getReportText());
                    }
                } catch (Exception ex) {

                    // Sink failures are rethrown on the pool thread when Logger.isDebug() is true
                    // and dropped otherwise.
                    if (Logger.isDebug()) {
                        throw ex;
                    }
                }
            }
        }, "QYExceptionReporterProxy");
    }
}
