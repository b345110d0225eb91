/*
 * Sends library log messages to Android's Log, turning variadic arguments into a single message
 * string per call. The debug flag is a static field, so setDebugEnabled on any instance changes
 * what isLoggable reports for every instance. The logging methods do not check that flag
 * themselves; they always write.
 */
package com.iqiyi.selmeno;

import android.util.Log;

final class PingbackAndroidLogger implements LogDelegate {

    private static boolean enabled = false;

    private static void applyEnabled(boolean enabled) {
        PingbackAndroidLogger.enabled = enabled;
    }

    /**
     * Concatenates the non-null arguments with no separator, so ("id=", null, 42) gives "id=42".
     * With no arguments it returns "", and with exactly one it returns String.valueOf of that
     * argument, which turns a lone null into "null".
     */
    private static String joinArgs(Object... args) {
        if (args.length == 0) {
            return "";
        } else if (args.length == 1) {
            return String.valueOf(args[0]);
        }

        // Each thread reuses its own builder from builderCache, and setLength(0) clears the text
        // left by that thread's previous call before appending.
        StringBuilder builder = builderCache.get();
        if (builder == null) {
            builder = new StringBuilder();
        } else {
            builder.setLength(0);
        }

        for (Object obj : args) {
            if (obj != null) {
                try {
                    builder.append(String.valueOf(obj));
                } catch (Exception e) {
                    PingbackLogger.debug("PingbackAndroidLogger", e);
                }
            }
        }

        return builder.toString();
    }

    @Override
    public void setDebugEnabled(boolean enabled) {
        applyEnabled(enabled);
    }

    @Override
    public boolean isLoggable() {
        return enabled;
    }

    @Override
    public void verbose(String tag, Object... args) {
        Log.v(tag, joinArgs(args));
    }

    @Override
    public void debug(String tag, Object... args) {
        Log.d(tag, joinArgs(args));
    }

    @Override
    public void info(String tag, Object... args) {
        Log.i(tag, joinArgs(args));
    }

    @Override
    public void warn(String tag, Object... args) {
        Log.w(tag, joinArgs(args));
    }

    @Override
    public void verbose(String tag, Throwable throwable) {
        Log.w(tag, throwable);
    }

    @Override
    public void debug(String tag, Throwable throwable) {
        Log.e(tag, "Error: ", throwable);
    }

    @Override
    public void error(String tag, Object... objects) {
        Log.e(tag, joinArgs(objects));
    }

    /**
     * Gives each thread a lazily created StringBuilder, so joinArgs avoids allocating a builder
     * per call and no builder is shared between threads.
     */
    private static ThreadLocal<StringBuilder> builderCache = new ThreadLocal<StringBuilder>() {
        @Override
        protected StringBuilder initialValue() {
            return createBuilder();
        }

        protected StringBuilder createBuilder() {
            return new StringBuilder();
        }

    };
}
