/*
 * Writes debug and error messages to the Android log under the fixed tag PushSDK, with the
 * caller's tag in brackets before the text.
 */
package com.iqiyi.selmeno;

import android.util.Log;

/*
日志控制类
 */
public class PushLogger {
    /**
     * Starts true and has no setter here, so both methods log whenever their arguments pass the
     * check.
     */
    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * Nothing is logged when tag is null, empty or any casing of null. Example: debug("T", "a",
     * null, 1) prints [T] a1, because arguments are joined with no separator and nulls are
     * skipped.
     */
    public static void debug(String tag, Object... args) {
        if (PushStringUtils.isNullish(tag) ||
                args == null) {
            return;
        }

        String str = joinArgs(args);
        if (isEnabled()) {
            Log.d("PushSDK", "[" + tag + "]" + " " + str);
        }

    }

    public static void error(String tag, Object... args) {
        if (PushStringUtils.isNullish(tag) ||
                args == null) {
            return;
        }

        String str = joinArgs(args);
        if (isEnabled()) {
            Log.e("PushSDK", "[" + tag + "]" + " " + str);
        }
    }

    private static String joinArgs(Object... args) {
        final StringBuilder sb = new StringBuilder(100);

        for (int i = 0; i < args.length; i++) {
            if (args[i] != null) {
                sb.append(String.valueOf(args[i]));
            }
        }

        return sb.toString();
    }
}
