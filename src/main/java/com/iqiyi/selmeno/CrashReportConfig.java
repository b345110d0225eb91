/*
 * Holds the crash-reporting setup: app key, channel, debug flag and the CrashReport crash
 * callback, all set once by the constructor and left as public, changeable fields.
 */
package com.iqiyi.selmeno;

import com.tencent.bugly.crashreport.CrashReport;

public class CrashReportConfig {
    public boolean debugMode;
    public String channel;
    public String appKey;
    public CrashReport.CrashHandleCallback crashCallback;

    public CrashReportConfig(String appKey, String channel, boolean debugMode, CrashReport.CrashHandleCallback crashCallback) {
        this.debugMode = debugMode;
        this.channel = channel;
        this.appKey = appKey;
        this.crashCallback = crashCallback;
    }

}
