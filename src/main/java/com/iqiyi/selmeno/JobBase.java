package com.iqiyi.selmeno;

/**
 * A job with the scheduling settings the pool reads: priority and the delay before it runs.
 */
public abstract class JobBase<RequestParams, Result> extends Job<RequestParams, Result> {
    protected int priority;
    protected long delay;

    protected JobBase(String name, Class<Result> resultType) {
        super(name, resultType);
    }

    public int getPriority() {
        return priority;
    }

    public long getDelay() {
        return delay;
    }
}
