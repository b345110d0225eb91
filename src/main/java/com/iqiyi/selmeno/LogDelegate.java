/*
 * Contract for the log backend that PingbackLogger forwards to: a debug switch, a loggability
 * query, per-level messages and throwable variants.
 */
package com.iqiyi.selmeno;

/**
 * 日志适配器，承担日志输出的任务
 */
public interface LogDelegate {
    void setDebugEnabled(boolean enabled);

    boolean isLoggable();

    void verbose(String tag, Object... statements);

    void debug(String tag, Object... statements);

    void info(String tag, Object... statements);

    void warn(String tag, Object... statements);

    void error(String tag, Object... statements);

    void debug(String tag, Throwable tr);

    void verbose(String tag, Throwable t);
}
