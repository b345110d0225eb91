package com.iqiyi.selmeno;

/**
 * A named unit of background work, run by {@link TaskExecutor}. The name only identifies the task
 * in the worker thread's name while it runs.
 */
public abstract class Task implements Runnable {

    private final String name;

    public Task(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract void doWork();

    @Override
    public void run() {
        doWork();
    }
}
