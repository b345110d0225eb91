/*
 * Static logging front end that forwards debug, error, verbose and warn calls to the current
 * LogSink only when the configured level permits.
 */
package com.iqiyi.selmeno;

public final class DynamicLog {
    public DynamicLog() {
    }

    public static final boolean DEBUG = false;
    /**
     * A call passes when level is at or below its threshold: verbose 2, debug 3, warn 5, error 6,
     * as in the Android Log priorities; setting level to 4 keeps only warn and error.
     */
    static int level = 2; // Log.VERBOSE
    static String tag = "logger";

    // no-op
    public static void setEnabled(boolean enabled) {
    }

    public static boolean isDefaultLogSink() {
        return (logSink instanceof DefaultLogSink);
    }

    /**
     * Starts as a DefaultLogSink, which isDefaultLogSink reports.
     */
    static LogSink logSink = new DefaultLogSink();

    public static void setLevel(int type) {
        level = type;
    }

    public static void debug(String tag, String content, Object... args) {
        if (level <= 3)
            logSink.debug(tag, content, args);
    }

    public static void debugObject(String tag, Object obj) {
        if (level <= 3)
            logSink.debugObject(tag, obj);
    }

    public static void error(String tag, String content, Object... args) {
        if (level <= 6)
            logSink.error(tag, content, args);
    }

    public static void verbose(String tag, String content, Object... args) {
        if (level <= 2)
            logSink.verbose(tag, content, args);
    }

    public static void warn(String tag, String content, Object... args) {
        if (level <= 5)
            logSink.warn(tag, content, args);
    }

    @Deprecated
    public static boolean isLoggable() {
        return false;
    }
}
