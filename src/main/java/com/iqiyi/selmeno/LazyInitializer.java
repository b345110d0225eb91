package com.iqiyi.selmeno;

/**
 * Runs LazyInitConfig's task once, for whichever caller comes first: the start's pool thread, or a
 * passport query that needs the passport ready. A caller that comes while it runs waits for it.
 */
public class LazyInitializer {

    private static boolean done;

    /**
     * @param fromQuery true when a passport query asks; it waits like any caller
     */
    public static synchronized void initIfNeeded(boolean fromQuery) {
        LazyInitTask task = LazyInitConfig.initTask;
        if (done || task == null) {
            return;
        }
        done = true;
        task.performInit();
    }
}
