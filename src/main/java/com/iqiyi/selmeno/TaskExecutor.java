/*
 * Keeps one process-wide instance, created lazily, whose two threads run submitted Tasks; any
 * further tasks wait in the pool's queue.
 */
package com.iqiyi.selmeno;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs {@link Task}s on a small shared background pool.
 */
public final class TaskExecutor {

    private static volatile TaskExecutor instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        // Checked again under the lock, so racing callers create only one instance.
        if (instance == null) {
            synchronized (TaskExecutor.class) {
                if (instance == null) {
                    instance = new TaskExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(Task task) {
        // Null tasks are dropped rather than handed to the pool.
        if (task != null) {
            executor.execute(task);
        }
    }
}
