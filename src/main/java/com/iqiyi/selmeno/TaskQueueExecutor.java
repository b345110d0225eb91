/*
 * Starts one shared TaskQueueThread on the first enqueue, under a lock so concurrent callers can't
 * start two, and passes every task to it.
 */
package com.iqiyi.selmeno;

/**
 * 异步线程队列，所有加入该队列的任务都会在该队列的线程中依次执行。
 */
public class TaskQueueExecutor {

    private static TaskQueueThread queueThread;

    private static Object lock = new Object();

    private static void ensureThreadStarted() {
        synchronized (lock) {

            if (queueThread == null) {

                queueThread = new TaskQueueThread();
                queueThread.start();
            }
        }
    }

    public static void enqueue(QueuedTask task) {
        ensureThreadStarted();

        queueThread.enqueue(task);
    }
}
