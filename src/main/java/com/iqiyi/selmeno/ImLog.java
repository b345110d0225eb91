/*
 * Logging helpers that write to Logcat under the IM_PS tag and also pass messages to
 * PushInitializer.log. The enabled flag gates only Logcat output: log, logTagged and logFormatted
 * forward to PushInitializer whatever the flag, logRemote only forwards, and logLocal writes to
 * Logcat ignoring the flag.
 */
package com.iqiyi.selmeno;

import android.util.Log;

public class ImLog {

    private static boolean enabled = true;

    public static void setEnabled(boolean enabled) {
        ImLog.enabled = enabled;
    }

    public static void log(String tag) {
        if (enabled) {
            Log.d("IM_PS", tag);
        }

        PushInitializer.log("IM_PS", tag);
    }

    public static void logByClass(Class<?> clazz, String tag) {
        log(clazz.getSimpleName() + " " + tag);
    }

    public static void logTagged(String clazz, String tag) {
        if (enabled) {
            Log.d("IM_PS", "[" + clazz + "] " + tag);
        }
        PushInitializer.log("IM_PS", "[" + clazz + "] " + tag);
    }

    public static void logRemote(String clazz, String tag) {
        PushInitializer.log("IM_PS", "[" + clazz + "] " + tag);
    }


    public static void logFormatted(String clazz, String format, Object... args) {
        // String.format runs before the flag check, so bad format arguments throw even when Logcat
        // output is off.
        String log = "[" + clazz + "] " + String.format(format, args);
        if (enabled) {
            Log.d("IM_PS", log);
        }

        PushInitializer.log("IM_PS", log);
    }

    public static void logLocal(String clazz, String tag) {
        Log.d("IM_PS", "[" + clazz + "] " + tag);
    }
}
