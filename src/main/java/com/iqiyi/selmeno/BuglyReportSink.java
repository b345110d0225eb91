package com.iqiyi.selmeno;

import com.iqiyi.App;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * ExceptionReportProxy's sink: hands each business exception to Bugly as a caught exception, with
 * the report text put in Bugly's user data first.
 */
final class BuglyReportSink implements ReportSink {

    @Override
    public void report(Throwable throwable, String reportText) {
        if (reportText != null && App.get() != null) {
            CrashReport.putUserData(App.get(), "biz_report", reportText);
        }
        CrashReport.postCatchedException(throwable);
    }
}
