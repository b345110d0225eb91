/*
 * Thread pool that, after each task and under its lock, marks itself idle and wakes every thread
 * waiting on that lock whenever the work queue is empty. An empty queue means no task is waiting,
 * though other workers may still be running theirs.
 */
package com.iqiyi.selmeno;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class QueueDrainingExecutor extends ThreadPoolExecutor {
    private Object lock = new Object();
    private boolean idle = false;

    public QueueDrainingExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        synchronized (lock) {
            if (getQueue().size() == 0) {
                this.idle = true;
                lock.notifyAll();
            }
        }
    }
}
