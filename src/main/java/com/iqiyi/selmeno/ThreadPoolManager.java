/*
 * A process-wide holder of thread pools: a cached pool for parsing tasks and a bounded pool for
 * ping-back tasks, both created by init. When the ping-back pool rejects a task because its queue
 * is full and all its threads are busy, the task goes to a common cached pool, which is created on
 * the first rejection. Both getters return null until init has run. Threads are named by their
 * pool with a counter starting at 1.
 */
package com.iqiyi.selmeno;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ThreadPoolManager {

    private static final int KEEP_ALIVE_TIME = 30;

    /**
     * Holds at most 20 waiting ping-back tasks. Once it is full and the pool is at its maximum
     * thread count, further tasks go to the rejection handler.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(20);

    private static final ThreadFactory pingBackThreadFactory = new ThreadFactory() {

        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "PingBackThreadPool#" + threadCounter.getAndIncrement());
        }
    };

    private static final ThreadFactory parserThreadFactory = new ThreadFactory() {

        private final AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "ParserThreadPool#" + threadCounter.getAndIncrement());
        }
    };

    private ThreadPoolExecutor pingBackExecutor = null;

    private ThreadPoolExecutor commonExecutor = null;

    private ThreadPoolExecutor parserExecutor = null;

    private ThreadPoolManager() {

    }

    /**
     * This holder class is loaded on the first getInstance call, which creates the single instance
     * lazily.
     */
    static class InstanceHolder {
        private static ThreadPoolManager instance = new ThreadPoolManager();
    }

    public static ThreadPoolManager getInstance () {
        return InstanceHolder.instance;
    }

    /**
     * diff is the core thread count and same the maximum thread count for the ping-back pool.
     * ThreadPoolExecutor throws IllegalArgumentException unless same is positive and at least
     * diff. With init(2, 4), 2 threads run, 20 tasks queue and 2 more threads start, so a 25th
     * concurrent task is rejected.
     */
    public void init(int diff, int same) {
        parserExecutor = (ThreadPoolExecutor)Executors.newCachedThreadPool(parserThreadFactory);
        createPingBackExecutor(diff, same);
    }

    private void createPingBackExecutor(int diff, int same) {
        pingBackExecutor = new ThreadPoolExecutor(diff, same,
                KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueue,
                pingBackThreadFactory,
                new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        // Runs on the submitting thread. The common pool is created lazily on the
                        // first rejection, and the rejected task is then handed to it to run.
                        if(DebugLog.isDebug) {
                            DebugLog.warn("pingback thread pool rejected exception");
                        }

                        if(commonExecutor == null) {
                            if(DebugLog.isDebug) {
                                DebugLog.debug("create common thread pool for rejected tasks");
                            }
                            createCommonExecutor();

                        }

                        if(commonExecutor != null) {
                            commonExecutor.execute(r);
                        }

                        // After any rejection, idle core threads of the ping-back pool also time
                        // out once they have been idle for KEEP_ALIVE_TIME seconds.
                        pingBackExecutor.allowCoreThreadTimeOut(true);
                    }
                });
    }

    /**
     * A cached pool with no practical thread cap: it starts threads as needed and reuses idle
     * ones.
     */
    private void createCommonExecutor() {
        commonExecutor = (ThreadPoolExecutor)Executors.newCachedThreadPool(new ThreadFactory() {
            private final AtomicInteger threadIndex = new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "CommonThreadPool #" + threadIndex.getAndIncrement());
            }
        });
    }

    public ThreadPoolExecutor getPingBackExecutor() {
        return pingBackExecutor;
    }

    public ThreadPoolExecutor getParserExecutor() {
        return parserExecutor;
    }
}
