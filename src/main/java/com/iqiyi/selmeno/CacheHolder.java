/*
 * Holds one process-wide Cache reference, replaced by each setCache call.
 */
package com.iqiyi.selmeno;

public class CacheHolder {
    private static Cache cache;
    public static final boolean debug = DebugLog.DEBUG;

    public static void setCache(Cache cache1) {
        cache = cache1;
    }
}
