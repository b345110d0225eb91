/*
 * Implements LogDelegate by forwarding each call, with its arguments unchanged, to the static
 * Logger method of the same name. isLoggable therefore mirrors Logger.isDebugEnabled, and
 * setDebugEnabled changes it for every user of Logger.
 */
package com.iqiyi.selmeno;

/**
 * 用{@link Logger}来输出日志
 */

public class LoggerDelegate implements LogDelegate {

    @Override
    public void setDebugEnabled(boolean debugEnabled) {
        Logger.setDebugEnabled(debugEnabled);
    }

    @Override
    public boolean isLoggable() {
        return Logger.isDebugEnabled();
    }

    @Override
    public void verbose(String tag, Object... args) {
        Logger.verbose(tag, args);
    }

    @Override
    public void debug(String tag, Object... args) {
        Logger.debug(tag, args);
    }

    @Override
    public void info(String tag, Object... args) {
        Logger.info(tag, args);
    }

    @Override
    public void warn(String tag, Object... args) {
        Logger.warn(tag, args);
    }

    /**
     * Only verbose and debug have Throwable overloads; the other levels take message arguments
     * only.
     */
    @Override
    public void verbose(String tag, Throwable e) {
        Logger.verbose(tag, e);
    }

    @Override
    public void debug(String tag, Throwable e) {
        Logger.debug(tag, e);
    }

    @Override
    public void error(String tag, Object... args) {
        Logger.error(tag, args);
    }
}
