// Stand-in for the push service core of the push SDK, renamed into the app package (not served); push delivery
// is not rebuilt: init starts no long connection, and log writes the push SDK's log lines to logcat.
package com.iqiyi.selmeno;

import android.content.Context;
import android.util.Log;

public class PushInitializer {
    public static void init(Context context) {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
