/*
 * Stand-in for the maker's utility library com.iqiyi.libraries.utils (no file of it in the tree, not
 * served by any registry): only the members the app calls, written from their callers.
 */
package com.iqiyi.libraries.utils;

import android.app.Application;

/** Holds the Application that the other helpers work with; the app sets it at start. */
public final class Utils {
    private static Application app;

    private Utils() {
    }

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        if (app == null) {
            throw new IllegalStateException("Utils.init(Application) was not called");
        }
        return app;
    }
}
