package com.iqiyi.selmeno;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread that runs queued work in order (PrefsCache commits its writes there).
 */
final class WorkQueueHolder {
    private static final ExecutorService workQueue = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "WorkQueue");
        thread.setDaemon(true);
        return thread;
    });

    private WorkQueueHolder() {
    }

    static Executor getWorkQueue() {
        return workQueue;
    }
}
