/*
 * Forwards error reports to one static MonitorCallback, and every overload does nothing while none
 * is set. The shorter overloads fill in defaults, such as level 10 or a fresh Exception, and pass
 * through to the five-argument one.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

public class PingbackErrorReporter {
    private static MonitorCallback reporter;

    public static void setReporter(MonitorCallback cb) {
        reporter = cb;
    }

    public static void report(String tag, String desc, int level) {
        if (null == reporter) {
            return;
        }
        report(tag, desc, new Exception(), false, level);
    }

    public static void report(String tag, String desc, Throwable throwable, boolean catchable) {
        if (null == reporter) {
            return;
        }
        report(tag, desc, throwable, catchable, 10);
    }

    public static void report(String tag, String desc, Throwable throwable, boolean catchable, int level) {
        if (null == reporter) {
            return;
        }

        // An empty tag becomes the default tag. A missing throwable is replaced by a new
        // Exception, and catchable is then forced to false.
        String tag1 = TextUtils.isEmpty(tag) ? "PingbackManager_Default" : tag;
        Throwable throwable1 = null == throwable ? new Exception() : throwable;
        boolean catchable1 = (null != throwable) && catchable;
        reporter.report(tag1, desc, throwable1, catchable1, level);
    }
}
