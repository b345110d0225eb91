package com.iqiyi.selmeno;

/**
 * Caught exceptions that need no handling: their stack trace is printed in debug only.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    public static void printStackTrace(Throwable e) {
        if (e != null && Logger.isDebug()) {
            e.printStackTrace();
        }
    }
}
