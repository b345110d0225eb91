/*
 * Destination that receives a throwable together with its report text.
 */
package com.iqiyi.selmeno;

public interface ReportSink {

    void report(Throwable throwable, String reportText);
}
