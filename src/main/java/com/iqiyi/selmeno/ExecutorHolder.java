/*
 * Holds process-wide executors in one eagerly built instance. One is a cached pool for background
 * work; the other runs tasks inline on the calling thread until nesting grows too deep. Past that
 * depth limit, the inline executor hands work to the cached pool.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

final class ExecutorHolder {

    private static final ExecutorHolder INSTANCE = new ExecutorHolder();

    @NonNull
    private final ExecutorService cachedExecutorService;
    @NonNull
    private final ScheduledExecutorService scheduledExecutor;

    /**
     * Detects Android from the java.runtime.name system property; a missing property counts as not
     * Android.
     */
    private static boolean isAndroidRuntime() {
        String name = System.getProperty("java.runtime.name");
        if (name == null) {
            return false;
        }
        return name.toLowerCase(Locale.US).contains("android");
    }

    @NonNull
    private final Executor executor;

    private ExecutorHolder() {
        // Plain JVMs get a standard cached thread pool, while on Android the pool comes from
        // BackgroundExecutors.
        if (!isAndroidRuntime()) {
            cachedExecutorService = Executors.newCachedThreadPool();
        } else {
            cachedExecutorService = BackgroundExecutors.newBackgroundExecutor();
        }
        scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
        executor = new DepthLimitedExecutor();
    }

    @NonNull
    static Executor getExecutor(){
        return INSTANCE.executor;
    }

    @NonNull
    public static ExecutorService getExecutorService() {
        return INSTANCE.cachedExecutorService;
    }

    /**
     * Runs commands on the calling thread and keeps a per-thread record of
     * the nesting depth. Beyond a depth of 15 commands are handed to the
     * background executor service instead.
     */
    static class DepthLimitedExecutor implements Executor {

        /**
         * Each thread has its own counter, so nesting on one thread never affects the limit on
         * another.
         */
        private ThreadLocal<Integer> depth = new ThreadLocal<>();

        private DepthLimitedExecutor() {}

        private int incrementDepth() {
            Integer storedDepth = depth.get();
            int intDepth = storedDepth == null ? 0 : storedDepth;
            intDepth ++;
            depth.set(intDepth);
            return intDepth;
        }

        /**
         * At zero the entry is removed rather than stored, so an idle thread keeps no ThreadLocal
         * value.
         */
        private int decrementDepth() {
            Integer storedDepth = depth.get();
            int intDepth = storedDepth == null ? 0 : storedDepth;
            intDepth --;
            if (intDepth == 0) {
                depth.remove();
            } else {
                depth.set(intDepth);
            }
            return intDepth;
        }

        @Override
        public void execute(@NonNull Runnable command) {
            final int currentDepth = incrementDepth();
            try {
                // Example: a command that calls execute again inside itself runs inline at depths
                // 1 to 15. The call at depth 16 is queued on the background service instead, where
                // it starts on a pool thread with its own counter.
                if (currentDepth <= 15) {
                    command.run();
                } else {
                    getExecutorService().execute(command);
                }
            } finally {
                // This sits in finally so the count unwinds even if the command throws. For a
                // handed-off command it unwinds right after submission.
                decrementDepth();
            }
        }
    }
}
