package com.iqiyi.selmeno;

/**
 * Where DynamicLog writes: a format and its arguments per level.
 */
public interface LogSink {
    void verbose(String tag, String content, Object... args);

    void debug(String tag, String content, Object... args);

    void debugObject(String tag, Object obj);

    void warn(String tag, String content, Object... args);

    void error(String tag, String content, Object... args);
}
