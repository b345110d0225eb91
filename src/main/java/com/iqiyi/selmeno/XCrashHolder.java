/*
 * Holds static xcrash state; clearXCrash clears the weak reference on unload, leaving started and
 * enabled unchanged.
 */
package com.iqiyi.selmeno;

import iqiyi.com.dyinterfaces.IXCrash;

import java.lang.ref.WeakReference;

public class XCrashHolder {
    public static boolean enabled = true;

    public static WeakReference<IXCrash> xcrashRef;

    public static boolean started = false;


    public static void clearXCrash() {
        if (xcrashRef != null)
            xcrashRef.clear();
    }
}
