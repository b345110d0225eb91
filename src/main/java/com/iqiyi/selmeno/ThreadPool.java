package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The app's shared background pool (ExecutorHolder's executor service). A named task runs under
 * its name as the thread name; a scheduled task is handed to the pool when its delay is over.
 */
public final class ThreadPool {

    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread thread = new Thread(r, "ThreadPool-timer");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static final AtomicLong jobIds = new AtomicLong();

    private ThreadPool() {
    }

    /** Runs the job after its delay under its name, and returns the id of its request. */
    public static long submit(JobBase<?, ?> job) {
        JobRequest request = new JobRequest(jobIds.incrementAndGet(), job);
        schedule(request, job.getPriority(), job.getDelay(), job.getName(), job.group);
        return request.getId();
    }

    public static void execute(Runnable task) {
        execute(task, null);
    }

    public static void execute(final Runnable task, final String name) {
        ExecutorHolder.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                runNamed(task, name);
            }
        });
    }

    /** Hands the task to the pool after delayMillis; priority and group don't change how it runs. */
    public static void schedule(final Runnable task, int priority, long delayMillis, final String name, String group) {
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                execute(task, name);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    private static void runNamed(Runnable task, String name) {
        Thread thread = Thread.currentThread();
        String old = thread.getName();
        if (name != null) {
            thread.setName(name);
        }
        try {
            task.run();
        } finally {
            thread.setName(old);
        }
    }
}
