/*
 * Lazily creates and holds three shared pools: one for network requests, a single-threaded
 * scheduler, and one for database writes. The request and scheduler pools share a rejection
 * handler that passes the pingbacks of a rejected task to the database pool through the registered
 * PingbackStore. The database pool is the last stage, so when it rejects work it reports the loss
 * instead. setDataSource must be called before any rejection for that hand-off to happen, because
 * saveToDatabase returns at once for a null store.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

import java.util.List;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class PingbackExecutorFactory {

    /**
     * These fields are volatile so the double-checked creation in the getters publishes fully
     * built pools to other threads.
     */
    private static volatile ThreadPoolExecutor requestExecutor;
    private static volatile ThreadPoolExecutor schedulerExecutor;
    private static volatile ThreadPoolExecutor dbExecutor;

    /**
     * Starts at -1 so initProcessorCount computes it once. It is read and written only inside the
     * class-locked creation blocks.
     */
    private static int processorCount = -1;

    private static PingbackStore dataSource;

    public static void setDataSource(PingbackStore ds) {
        dataSource = ds;
    }

    private PingbackExecutorFactory() {
    }

    @NonNull
    static ThreadPoolExecutor getRequestExecutor() {
        if (requestExecutor == null) {
            synchronized (PingbackExecutorFactory.class) {
                if (requestExecutor == null) {
                    requestExecutor = new PingbackExecutor(requestConfig());
                }
            }
        }

        return requestExecutor;
    }

    @NonNull
    static ThreadPoolExecutor getSchedulerExecutor() {
        if (schedulerExecutor == null) {
            synchronized (PingbackExecutorFactory.class) {
                if (schedulerExecutor == null) {
                    schedulerExecutor = new PingbackExecutor(schedulerConfig());
                }
            }
        }

        return schedulerExecutor;
    }

    @NonNull
    static ThreadPoolExecutor getDbExecutor() {
        if (dbExecutor == null) {
            synchronized (PingbackExecutorFactory.class) {
                if (dbExecutor == null) {
                    dbExecutor = new PingbackExecutor(dbConfig());
                }
            }
        }
        return dbExecutor;
    }

    private static void initProcessorCount() {
        if (processorCount <= 0) {
            // Clamps the core count into the range 2 to 4: one core gives 2, and eight give 4. The
            // request and database pools therefore run 2 to 4 core threads, plus up to 2 extra.
            int count = Runtime.getRuntime().availableProcessors();
            if (count < 2) {
                count = 2;
            } else if (count > 4) {
                count = 4;
            }

            processorCount = count;
        }
    }

    private static final RejectedExecutionHandler rejectionHandler = new RejectedExecutionHandler() {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            PingbackLogger.verbose("PingbackManager.PingbackExecutorFactory", "Rejected: saving rejected pingbacks.");
            // Pingbacks of a rejected task are saved to the database instead of being dropped
            if (!(r instanceof PingbackTask)) {
                return;
            }

            PingbackExecutorUtil.saveToDatabase(((PingbackTask) r).getPingbacks(), dataSource);
        }
    };

    private static PingbackExecutor.ExecutorConfig requestConfig() {
        initProcessorCount();
        return new PingbackExecutor.ExecutorConfig()
                .setCoreSize(processorCount)
                .setMaxSize(processorCount + 2)
                .setKeepAlive(30, TimeUnit.SECONDS)
                .setThreadName("PbReq")
                .setQueueCapacity(3000)
                .setRejectionHandler(rejectionHandler);
    }

    private static PingbackExecutor.ExecutorConfig schedulerConfig() {
        // One thread with a FIFO queue, so scheduled tasks run one at a time in submission order.
        return new PingbackExecutor.ExecutorConfig()
                .setCoreSize(1)
                .setMaxSize(1)
                .setKeepAlive(30, TimeUnit.SECONDS)
                .setThreadName("PbScheduler")
                .setQueueCapacity(3000)
                .setRejectionHandler(rejectionHandler);
    }

    private static PingbackExecutor.ExecutorConfig dbConfig() {
        initProcessorCount();
        return new PingbackExecutor.ExecutorConfig()
                .setCoreSize(processorCount)
                .setMaxSize(processorCount + 2)
                .setKeepAlive(30, TimeUnit.SECONDS)
                .setThreadName("PbDb")
                .setQueueCapacity(10000)
                .setRejectionHandler(new RejectedExecutionHandler() {
                    @Override
                    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                        // A runnable that is not a PingbackTask leaves detail empty and is not
                        // reported. When logging is enabled, the handler throws, and the
                        // RuntimeException propagates out of the execute call that submitted the
                        // task. Otherwise the rejected task simply never runs.
                        RejectedExecutionException exception = new RejectedExecutionException();
                        String detail = "";
                        if (r instanceof PingbackTask) {
                            StringBuilder builder = new StringBuilder();
                            List<Pingback> pingbacks = ((PingbackTask) r).getPingbacks();
                            if (pingbacks != null) {
                                builder.append("Pingback lost ").append(pingbacks.size());
                            }

                            detail = builder.toString();
                            PingbackErrorReporter.report("PM_PingbackDropped", detail, exception, true);
                        }

                        if (PingbackLogger.isLoggable()) {
                            throw new RuntimeException(detail, exception);
                        }
                    }
                });
    }
}
