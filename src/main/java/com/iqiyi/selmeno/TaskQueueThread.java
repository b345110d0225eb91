/*
 * Single background thread that runs QueuedTasks one at a time in FIFO order, then reports each
 * completion on the main thread through a static Handler.
 */
package com.iqiyi.selmeno;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.Queue;

public class TaskQueueThread extends Thread {
    /**
     * Bound to the main Looper, so finish (what 1) and cancel (what 2) call callbacks on the main
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1:
                    QueuedTask task = (QueuedTask) msg.obj;
                    task.finish();
                    break;

                case 2:
                    task = (QueuedTask) msg.obj;
                    task.cancel();
                    break;

                default:
                    break;
            }
        }
    };

    private Queue<QueuedTask> taskQueue = new LinkedList<QueuedTask>();

    private boolean stopped = false;

    public TaskQueueThread() {
        super("AsyncTaskQueue");
    }

    @Override
    public void run() {

        QueuedTask task;
        try {
            while (!stopped) {
                synchronized (taskQueue) {
                    if (taskQueue.isEmpty()) {
                        // continue rechecks both the stop flag and the queue after waking, which
                        // also covers spurious wakeups.
                        taskQueue.wait();
                        continue;
                    } else {
                        task = taskQueue.poll();
                    }
                }
                // Runs outside the lock so enqueue is not blocked while a task works.
                task.run();
                // Drops any pending cancel message for this task, so the finish message is the one
                // delivered.
                mainHandler.removeMessages(2, task);
                mainHandler.obtainMessage(1, task).sendToTarget();
            }
        } catch (InterruptedException ex) {
            // Interruption ends the loop; the interrupt flag is restored after reporting.
            CrashReporter.report(ex);
            currentThread().interrupt();
        }
    }

    public void enqueue(QueuedTask task) {
        synchronized (taskQueue) {

            taskQueue.offer(task);
            taskQueue.notifyAll();
        }
    }
}
