package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Holds a static application context.
 * <p>
 * The value returned from {@link AppContextHolder#getAppContext()} should be set via {@link AppContextHolder#setAppContext(Context)}
 * sometime before it is used.
 * </p>
 */
public final class AppContextHolder {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    /**
     * Held for the whole process, so pass an application context to avoid keeping an Activity
     * alive.
     */
    public static void setAppContext(Context appContext) {
        AppContextHolder.appContext = appContext;
    }

    /**
     * Returns null until setAppContext has been called.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
