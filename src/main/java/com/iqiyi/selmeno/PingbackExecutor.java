/*
 * Runs pingback work on a thread pool whose size, bounded queue, keep-alive, thread names and
 * rejection behaviour all come from an ExecutorConfig builder. Each submission logs the pool name
 * and current queue length, then goes through the standard ThreadPoolExecutor logic. Threads come
 * from a factory that numbers them and gives them minimum priority.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class PingbackExecutor extends ThreadPoolExecutor {
    private String name;
    private BlockingQueue<Runnable> workQueue;

    PingbackExecutor(@NonNull ExecutorConfig config) {
        // With a bounded LinkedBlockingQueue, threads above coreSize start only once the queue is
        // full. The rejection handler runs when both the queue and maxSize are used up.
        // ThreadPoolExecutor throws NullPointerException for a null handler, and the config's
        // default is null, so every config must set one.
        super(
                config.coreSize,
                config.maxSize,
                config.keepAliveSeconds,
                config.unit,
                new LinkedBlockingQueue<Runnable>(config.queueCapacity),
                new NamedThreadFactory(config.threadName),
                config.rejectionHandler);

        this.name = config.threadName;
        this.workQueue = this.getQueue();
    }

    @Override
    public void execute(Runnable command) {
        PingbackLogger.debug("PingbackManager.ExecutorImpl", this.name, " Queue size: ", this.workQueue.size());
        super.execute(command);
    }

    static class ExecutorConfig {
        private int coreSize = 1;
        private int maxSize = 1;
        private int keepAliveSeconds = 30;
        private TimeUnit unit = TimeUnit.SECONDS;
        private int queueCapacity = 1000;
        private String threadName = "Pingback";
        private RejectedExecutionHandler rejectionHandler = null;

        ExecutorConfig setCoreSize(int coreSize) {
            this.coreSize = coreSize;
            return this;
        }

        ExecutorConfig setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        /**
         * keepAliveSeconds is passed together with unit, so the duration is read in whatever unit
         * is given here.
         */
        ExecutorConfig setKeepAlive(int duration, TimeUnit unit) {
            this.keepAliveSeconds = duration;
            this.unit = unit;
            return this;
        }

        ExecutorConfig setQueueCapacity(int capacity) {
            this.queueCapacity = capacity;
            return this;
        }

        ExecutorConfig setRejectionHandler(RejectedExecutionHandler handler) {
            this.rejectionHandler = handler;
            return this;
        }

        ExecutorConfig setThreadName(String name) {
            this.threadName = name;
            return this;
        }
    }

    static class NamedThreadFactory implements ThreadFactory {

        private int threadCount = 0;
        private String prefix = "PbThread-";


        NamedThreadFactory(String prefix) {
            if (!TextUtils.isEmpty(prefix)) {
                this.prefix = prefix;
            }
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            // Names are the prefix, a hyphen and a running count, for example "PbReq-0" then
            // "PbReq-1". Priority 1 is Thread.MIN_PRIORITY.
            Thread thread = new Thread(null, r, this.prefix + "-" + this.threadCount);
            ++this.threadCount;
            thread.setPriority(1);
            return thread;
        }
    }
}
