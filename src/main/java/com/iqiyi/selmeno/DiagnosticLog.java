package com.iqiyi.selmeno;

import android.content.Context;

/**
 * The fingerprint helper's log, written through DebugLog2 under one tag.
 */
public class DiagnosticLog {

    private static final String TAG = "FingerprintHelper";

    /** Nothing to set up: messages go to DebugLog2. */
    public static void init(Context context) {
    }

    public static void log(Context context, String message) {
        DebugLog2.logTagged(TAG, message);
    }

    public static void logError(Context context, String message) {
        DebugLog2.logError(TAG, message);
    }
}
