/*
 * Static facade that forwards Pingback log calls to one replaceable LogDelegate, an Android logger
 * by default. Every method checks the delegate for null, so setDelegate(null) silences all output
 * and makes isLoggable return false.
 */
package com.iqiyi.selmeno;

/**
 * 日志适配层，负责 Pingback 系统的日志输出，信息会转发给实际的日志输出模块。
 */

public class PingbackLogger {
    private static LogDelegate delegate = new PingbackAndroidLogger();

    /**
     * The field is static, so this swaps the delegate for every caller at once.
     */
    public static void setDelegate(LogDelegate v) {
        delegate = v;
    }

    /**
     * @return 返回是否允许输出
     */
    public static boolean isLoggable() {
        // The frequency monitor checks this before building burst messages and before deciding
        // whether to sample its report.
        return delegate != null && delegate.isLoggable();
    }

    public static void verbose(String tag, Object... statements) {
        if (null != delegate) {
            delegate.verbose(tag, statements);
        }
    }

    public static void debug(String tag, Object... statements) {
        if (null != delegate) {
            delegate.debug(tag, statements);
        }
    }

    public static void info(String tag, Object... statements) {
        if (null != delegate) {
            delegate.info(tag, statements);
        }
    }

    public static void warn(String tag, Object... statements) {
        if (null != delegate) {
            delegate.warn(tag, statements);
        }
    }

    public static void verbose(String tag, Throwable t) {
        if (null != delegate) {
            delegate.verbose(tag, t);
        }
    }

    public static void error(String tag, Object... statements) {
        if (null != delegate) {
            delegate.error(tag, statements);
        }
    }

    public static void debug(String tag, Throwable tr) {
        if (null != delegate) {
            delegate.debug(tag, tr);
        }
    }
}
