package com.iqiyi.selmeno;

import android.os.SystemClock;
import android.util.Log;

import java.util.Locale;

/**
 * Log for the network and delivery code. log/logError take a tag and message parts; debug,
 * verbose, warn and error take a format and its arguments. Nothing is written until setDebug(true),
 * which (when set before the first request) also turns on the request markers; setEnabled is a separate switch the pingback poster reads.
 */
public final class DebugLog {
    public static final String TAG = "DebugLog";

    public static boolean DEBUG = false;
    public static boolean isDebug = false;
    public static boolean verbose = false;

    private static boolean enabled;

    private DebugLog() {
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static void setDebug(boolean debug) {
        DEBUG = debug;
        isDebug = debug;
        verbose = debug;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /** With only one argument, that argument is the message and TAG the tag. */
    public static void log(String tag, Object... parts) {
        if (isDebug) {
            if (parts.length == 0) {
                Log.d(TAG, String.valueOf(tag));
            } else {
                Log.d(tag, Logger.join(parts));
            }
        }
    }

    public static void logError(String tag, Object... parts) {
        if (isDebug) {
            Log.e(tag, Logger.join(parts));
        }
    }

    public static void logVerbose(String format, Object... args) {
        print(Log.VERBOSE, format, args);
    }

    public static void verbose(String format, Object... args) {
        print(Log.VERBOSE, format, args);
    }

    public static void debug(String format, Object... args) {
        print(Log.DEBUG, format, args);
    }

    public static void warn(String format, Object... args) {
        print(Log.WARN, format, args);
    }

    public static void error(String format, Object... args) {
        print(Log.ERROR, format, args);
    }

    private static void print(int priority, String format, Object... args) {
        if (isDebug) {
            String msg = args.length == 0 ? format : String.format(Locale.US, format, args);
            Log.println(priority, TAG, "[" + Thread.currentThread().getId() + "] " + msg);
        }
    }

    /** Marks the steps of one request, each with the time since the marker was made. */
    public static class Marker {
        /** Fixed when the first request is made: a request made without a marker never gets one. */
        public static final boolean enabled = DEBUG;

        private final long start = SystemClock.elapsedRealtime();

        public void add(String name) {
            add(name, Thread.currentThread().getId());
        }

        public void add(String name, long threadId) {
            Log.d(TAG, String.format(Locale.US, "(+%-4d) [%2d] %s",
                    SystemClock.elapsedRealtime() - start, threadId, name));
        }
    }
}
