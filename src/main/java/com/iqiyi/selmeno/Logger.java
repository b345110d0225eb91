/*
 * Writes log lines to Android's logcat through one gate. Every level method hands its tag and
 * parts to print, which does nothing while the shared debug flag is off; otherwise it joins the
 * parts and writes them at that level's priority. Methods of the same level differ only in name.
 * The flag is static, so setDebugEnabled from any caller switches output for the whole process.
 */
package com.iqiyi.selmeno;

import android.util.Log;

/**
 * The app's log facade: a tag and message parts that are joined into one line. Nothing is
 * written to logcat until debugging is switched on (setDebugEnabled).
 */
public final class Logger {
    /**
     * Volatile, so a switch made on one thread is seen by logging calls on other threads without
     * locking.
     */
    private static volatile boolean debugEnabled;

    private Logger() {
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }

    public static void verbose(String tag, Object... parts) {
        print(Log.VERBOSE, tag, parts);
    }

    public static void v(String tag, Object... parts) {
        print(Log.VERBOSE, tag, parts);
    }

    public static void debug(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void d(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void log(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void logParts(String tag, Object... parts) {
        print(Log.DEBUG, tag, parts);
    }

    public static void logFormat(String tag, String format, Object... args) {
        if (debugEnabled) {
            // Formatting runs only while enabled. With no args the format is written as it is, so
            // a lone '%' cannot make String.format throw; for example, logFormat(t, "50%") prints
            // 50%.
            print(Log.DEBUG, tag, args.length == 0 ? format : String.format(format, args));
        }
    }

    public static void info(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void i(String tag, Object... parts) {
        print(Log.INFO, tag, parts);
    }

    public static void warn(String tag, Object... parts) {
        print(Log.WARN, tag, parts);
    }

    public static void error(String tag, Object... parts) {
        print(Log.ERROR, tag, parts);
    }

    public static void e(String tag, Object... parts) {
        print(Log.ERROR, tag, parts);
    }

    public static void logError(String tag, Object... parts) {
        print(Log.ERROR, tag, parts);
    }

    public static void logException(String tag, Object... parts) {
        print(Log.ERROR, tag, parts);
    }

    /** Joins the parts; a Throwable part adds its stack trace. */
    static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        // A null parts array gives an empty line, and StringBuilder appends a null element as the
        // text "null".
        if (parts != null) {
            for (Object part : parts) {
                if (part instanceof Throwable) {
                    sb.append(Log.getStackTraceString((Throwable) part));
                } else {
                    sb.append(part);
                }
            }
        }
        return sb.toString();
    }

    private static void print(int priority, String tag, Object... parts) {
        if (debugEnabled) {
            // A null tag falls back to "Logger". join runs only after the flag check, so disabled
            // logging builds no strings.
            Log.println(priority, tag == null ? "Logger" : tag, join(parts));
        }
    }
}
