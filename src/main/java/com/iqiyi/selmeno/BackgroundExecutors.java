/*
 * Supplies thread pools for background work and one executor that runs tasks on the Android main
 * thread. Each newBackgroundExecutor call builds a fresh pool sized from the processor count, and
 * its core threads may also exit when idle. getMainExecutor hands out the single
 * MainThreadExecutor owned by the private singleton.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

final class BackgroundExecutors {
    private static final BackgroundExecutors INSTANCE = new BackgroundExecutors();
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors this gives 5 core threads.
     */
    static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    /**
     * With 4 processors this gives 9.
     */
    static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;
    private final Executor mainExecutor = new MainThreadExecutor();

    private BackgroundExecutors() {
    }

    public static ExecutorService newBackgroundExecutor() {
        // Idle threads are reclaimed after 1 second, and waiting tasks go to an unbounded queue.
        ThreadPoolExecutor result = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        allowCoreTimeout(result, true);
        return result;
    }

    @SuppressLint({"NewApi"})
    public static void allowCoreTimeout(final ThreadPoolExecutor executor, final boolean allowCoreThreadTimeout) {
        // allowCoreThreadTimeOut exists from API level 9, so on older devices core threads stay
        // alive.
        if (Build.VERSION.SDK_INT >= 9) {
            executor.allowCoreThreadTimeOut(allowCoreThreadTimeout);
        }
    }

    public static Executor getMainExecutor() {
        return INSTANCE.mainExecutor;
    }

    static class MainThreadExecutor implements Executor {
        private MainThreadExecutor() {
        }

        public void execute(Runnable command) {
            // Posts through a new main-looper Handler on every call, so the command always runs
            // later on the main thread, even when execute is called from it.
            new Handler(Looper.getMainLooper()).post(command);
        }
    }
}
