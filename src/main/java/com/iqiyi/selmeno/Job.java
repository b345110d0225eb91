/*
 * Base unit of work whose runAttempt calls doInBackground on the stored params, decides from the
 * attempt number, the retry limit and shouldReRunOnThrowable whether a failure is rerun, and
 * records timing stats after every attempt. Results travel through a CallbackHandler created in
 * the constructor, whose callbacks end in deliverResult and onFinish, and deliverResult filters by
 * resultType before calling onSuccess. Subclasses supply doInBackground and may override the
 * hooks.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 构建一个数据处理单元。
 */
public abstract class Job<RequestParams, Result> {
    protected long timeout;
    private String tag;
    protected String group;
    // 重试次数
    protected int retryLimit = 3;
    protected boolean useMainThread = false;
    protected boolean cancelled;
    // Job名字
    protected String name;
    protected long createTime;
    protected long startTime;
    // 当前运行的尝试次数
    private transient int runCount;
    private CallbackHandler handler;
    // 发送该Job的执行结果，若为false，则不报告就静默
    private boolean reportEnabled = true;
    // Job的执行结果类型，类型不符的结果不会回调
    protected Class<Result> resultType;
    protected RequestParams[] params; //缓存请求参数
    protected long endTime;

    protected long runEndTime;

    @SuppressLint("HandlerLeak")
    Job(String name, Class<Result> resultType) {
        this.name = name;
        this.resultType = resultType;

        createTime = System.currentTimeMillis();

        // The handler is given useMainThread as it stands while this constructor runs, which is
        // the field's initial false.
        handler = new CallbackHandler(useMainThread) {
            @Override
            public void handleResult(Object result) {
                Job.this.deliverResult(result);
            }

            @Override
            public void handleFinish() {
                Job.this.onFinish();
            }
        };
    }

    /**
     * Only the name goes through these serialization hooks.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(this.name);
    }

    private void readObject(ObjectInputStream in)
            throws ClassNotFoundException, IOException {
        this.name = (String) in.readObject();
    }

    public void onStart() {
        startTime = System.currentTimeMillis();
    }

    public final boolean isCancelled() {
        return false;
    }

    public void markRunFinished() {
        runEndTime = System.currentTimeMillis();
    }

    public void recordStats() {
        endTime = System.currentTimeMillis();
        // Example: createTime 1000, startTime 1200, runEndTime 1500 and endTime 1600 give costTime
        // 300, costWakeUpTime 100 and wakeUpTime 200.
        long costTime = runEndTime - startTime;
        long costWakeUpTime = endTime - runEndTime;
        long wakeUpTime = startTime - createTime;
        JobStats stats = new JobStats();
        stats.setTag(getTag());
        stats.setCostTime(costTime);
        stats.setCostWakeUpTime(costWakeUpTime);
        stats.setWakeUpTime(wakeUpTime);
        JobStatsRecorder.getInstance().record(stats);
    }

    public final void deliverResult(Object data) {
        if (cancelled)
            return;
        // A non-null result reaches onSuccess only if it is an instance of resultType; other
        // results, or any non-null result when resultType is null, are dropped without notice,
        // while a null result is passed through.
        if (data != null) {
            if (resultType != null && resultType.isAssignableFrom(data.getClass())) {
                onSuccess((Result) data);
            }
        } else {
            onSuccess(null);
        }
    }

    public void onSuccess(Result result) {
    }

    // 当doInBackground方法抛出异常,由本方法决策是否重新运行
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        return false;
    }

    public final JobRequest.JobRunResult runAttempt(int attempt) {
        // A cancelled job returns null rather than a JobRunResult.
        if (cancelled) {
            return null;
        }
        runCount = attempt;
        if (JobLog.isDebugEnabled())
            JobLog.d("running job %s", this.getClass().getSimpleName());
        JobRequest.JobRunResult runResult = new JobRequest.JobRunResult();
        boolean runAttemptFailed = false;
        boolean shouldReRun = false;
        try {
            markRunFinished();
            runResult.result = doInBackground(params);
            runResult.completed = true;
        } catch (Throwable throwable) {
            runAttemptFailed = true;
            // In debug builds any failure is rethrown wrapped, and the finally block still runs as
            // it propagates.
            if (Logger.isDebug()) {
                throw new RuntimeException(throwable);
            }
            // 未超过重试次数时才考虑重新运行
            shouldReRun = attempt < getRetryLimit();
            // With the default limit of 3, attempts 1 and 2 can be rerun but attempt 3 cannot;
            // below the limit, shouldReRunOnThrowable has the final say.
            if (shouldReRun) {
                try {
                    shouldReRun = shouldReRunOnThrowable(throwable);
                } catch (Throwable shouldReRunThrowable) {
                    // If the hook itself throws, shouldReRun keeps its true value, so the attempt
                    // is still rerun.
                    JobLog.e(shouldReRunThrowable,
                            "shouldReRunOnThrowable did throw an exception");
                }
            } else if (Logger.isDebug()) {
                throw new RuntimeException(throwable);
            }
        } finally {
            // A rerun leaves completed false; a final failure sends a null result through the
            // handler when reporting is enabled and marks the run completed; a success changes
            // nothing here.
            if (shouldReRun) {
                runResult.completed = false;
            } else if (runAttemptFailed) {
                try {
                    if (isReportEnabled())
                        handler.dispatch(CallbackHandler.MSG_RESULT, null);
                    runResult.completed = true;
                } catch (Throwable e1) {
                    CrashReporter.report(e1);
                }
            }
            // Stats are recorded after every attempt, whether it succeeded, failed or is about to
            // be rerun.
            recordStats();
        }

        return runResult;
    }


    public abstract Result doInBackground(RequestParams... params) throws Throwable;

    protected void onFinish() {
    }

    /**
     * Job名字
     */
    public final String getName() {
        return name;
    }

    protected int getRetryLimit() {
        return retryLimit;
    }

    // 返回用于回调结果的handler
    public MessageHandler getHandler() {
        return handler;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }

    public void setReportEnabled(boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }
}
