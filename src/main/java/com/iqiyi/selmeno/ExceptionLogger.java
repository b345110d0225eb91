/*
 * Sends an exception's message, when both exist, to the debug log.
 */
package com.iqiyi.selmeno;

public class ExceptionLogger {
    public static void logException(Exception e) {
        if (e != null && e.getMessage() != null)
            DynamicLog.debugObject("ExceptionUtils", e.getMessage());
    }
}
