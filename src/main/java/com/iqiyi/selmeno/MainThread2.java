/*
 * Holds the application context and a Handler on the main looper, both set by init, and posts
 * runnables to that looper. Until init has run, postDelayed silently drops every runnable.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Handler;

public class MainThread2 {

    public static volatile Handler mainHandler;

    public static Context appContext;

    public static void init(Context context) {
        // Storing the application context, not the passed one, keeps any Activity out of this
        // static field.
        appContext = context.getApplicationContext();
        mainHandler = new Handler(appContext.getMainLooper());
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        if (mainHandler != null) {
            if (delayMillis == 0L) {
                mainHandler.post(runnable);
            } else {
                mainHandler.postDelayed(runnable, delayMillis);
            }
        }
    }
}
