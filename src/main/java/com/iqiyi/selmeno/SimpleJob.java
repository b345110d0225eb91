/*
 * Job variant with chainable setters for priority, delay, name and group, whose execute stores the
 * request params and submits the job to ThreadPool, returning what submit returns. Its overrides
 * turn off retrying and leave onStart, onFinish and onSuccess empty, so the start time is not
 * stamped by onStart.
 */
package com.iqiyi.selmeno;

/**
 * 可链式设定参数并提交执行的Job
 */
public abstract class SimpleJob<RequestParams, Result> extends JobBase<RequestParams, Result> {

    protected SimpleJob(Class<Result> resultTypes) {
        // The name starts empty until setName is called.
        super("", resultTypes);
    }

    /**
     * 设定job优先级
     */
    public final SimpleJob<RequestParams, Result> setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    /**
     * 设定job被调度的间隔
     */
    public final SimpleJob<RequestParams, Result> setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public final SimpleJob<RequestParams, Result> setName(String name) {
        this.name = name;
        return this;
    }

    public final SimpleJob<RequestParams, Result> setGroup(String g) {
        this.group = g;
        return this;
    }

    /**
     * 将设定应用到job，并执行
     */
    public final long execute(RequestParams... params) {
        // Null or empty params keep whatever params were stored before, so an earlier execute's
        // params are reused.
        if (params != null && params.length != 0)
            this.params = params;
        return ThreadPool.submit(this);
    }

    @Override
    public void onStart() {
    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable e) {
        // 不需要进行重试
        return false;
    }

    @Override
    protected void onFinish() {
    }

    @Override
    public void onSuccess(Result result) {
    }
}
