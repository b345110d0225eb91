/*
 * Sends each call to the logcat method of the same level, under the caller's tag.
 */
package com.iqiyi.selmeno;

import android.util.Log;

/**
 * DynamicLog's sink to logcat: content is formatted with its arguments when there are any.
 */
public class DefaultLogSink implements LogSink {

    /**
     * Without arguments the content is used verbatim, so "100%" stays "100%" and null becomes
     * "null". With arguments, format("took %d ms", 5) gives "took 5 ms", and a pattern that does
     * not match its arguments throws from String.format.
     */
    private static String format(String content, Object... args) {
        return args == null || args.length == 0 ? String.valueOf(content) : String.format(content, args);
    }

    @Override
    public void verbose(String tag, String content, Object... args) {
        Log.v(tag, format(content, args));
    }

    @Override
    public void debug(String tag, String content, Object... args) {
        Log.d(tag, format(content, args));
    }

    @Override
    public void debugObject(String tag, Object obj) {
        // The object's toString() is logged, or "null" when the object is null.
        Log.d(tag, String.valueOf(obj));
    }

    @Override
    public void warn(String tag, String content, Object... args) {
        Log.w(tag, format(content, args));
    }

    @Override
    public void error(String tag, String content, Object... args) {
        Log.e(tag, format(content, args));
    }
}
