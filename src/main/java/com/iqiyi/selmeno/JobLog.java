package com.iqiyi.selmeno;

import android.util.Log;

/**
 * Log of the job scheduler, on while JobManagerConfig's debug flag is set.
 */
public final class JobLog {
    private static final String TAG = "JobManager";

    private JobLog() {
    }

    public static boolean isDebugEnabled() {
        return JobManagerConfig.debugEnabled;
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void e(Throwable t, String format, Object... args) {
        Log.e(TAG, String.format(format, args), t);
    }
}
