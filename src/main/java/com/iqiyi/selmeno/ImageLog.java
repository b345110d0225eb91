/*
 * Level-filtered logging for the image loader. Each logX method compares its Android log level
 * with the shared threshold, builds the text with formatMessage and prints it under the fixed tag
 * ImageLoader, with the caller's tag moved into the message.
 */
package com.iqiyi.selmeno;

import android.util.Log;

/**
 * 日志类
 */
public class ImageLog {

    /**
     * 低于该级别的日志不会输出
     */
    private static int logLevel = Log.WARN;

    /**
     * Takes an android.util.Log level constant; with the default WARN, only warn and error
     * messages are printed.
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }

    private static boolean isLoggable(int level) {
        return level >= logLevel;
    }

    /**
     * Joins the args with no separator after a [tag]: prefix. A Throwable adds a new line and its
     * stack trace, and null becomes the text null. For example, tag T with args count= and 5 gives
     * [T]:count=5.
     */
    private static String formatMessage(String tag, Object... args) {
        StringBuilder sb = new StringBuilder(10);
        sb.append("[").append(tag).append("]:");
        if (args != null && args.length > 0) {
            for (Object obj:args) {
                if (obj instanceof Throwable)
                    sb.append("\n").append(Log.getStackTraceString((Throwable) obj));
                else if (obj instanceof String)
                    sb.append((String) obj);
                else if (obj != null)
                    sb.append(obj.toString());
                else
                    sb.append("null");
            }
        }

        return sb.toString();
    }

    public static void logVerbose(String tag, Object... args) {
        if (isLoggable(Log.VERBOSE)) {
            Log.println(Log.VERBOSE, "ImageLoader", formatMessage(tag, args));
        }
    }

    public static void logDebug(String tag, Object... args) {
        if (isLoggable(Log.DEBUG)) {
            Log.println(Log.DEBUG, "ImageLoader", formatMessage(tag, args));
        }
    }

    public static void logInfo(String tag, Object... args) {
        if (isLoggable(Log.INFO)) {
            Log.println(Log.INFO, "ImageLoader", formatMessage(tag, args));
        }
    }

    public static void logWarn(String tag, Object... args) {
        if (isLoggable(Log.WARN)) {
            Log.println(Log.WARN, "ImageLoader", formatMessage(tag, args));
        }
    }

    public static void logError(String tag, Object... args) {
        if (isLoggable(Log.ERROR)) {
            Log.println(Log.ERROR, "ImageLoader", formatMessage(tag, args));
        }
    }


}
