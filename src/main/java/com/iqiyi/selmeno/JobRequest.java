package com.iqiyi.selmeno;

/**
 * One submitted job under its id: runs its attempts until one completes, then hands the result
 * and the end to the job's handler.
 */
public class JobRequest implements Runnable {

    /** What one attempt gave: its result, and whether the job is done (false: run again). */
    public static class JobRunResult {
        public Object result;
        public boolean completed;
    }

    private final long id;
    private final JobBase<?, ?> job;

    public JobRequest(long id, JobBase<?, ?> job) {
        this.id = id;
        this.job = job;
    }

    public long getId() {
        return id;
    }

    public JobBase<?, ?> getJob() {
        return job;
    }

    @Override
    public void run() {
        job.onStart();
        JobRunResult runResult;
        int attempt = 0;
        do {
            attempt++;
            runResult = job.runAttempt(attempt);
        } while (runResult != null && !runResult.completed);
        if (runResult != null && runResult.result != null && job.isReportEnabled()) {
            job.getHandler().dispatch(CallbackHandler.MSG_RESULT, runResult.result);
        }
        job.getHandler().dispatch(CallbackHandler.MSG_FINISH, null);
    }
}
