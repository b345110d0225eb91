package com.iqiyi.selmeno;

/**
 * Writes each job's run timings to the job log while debugging is on.
 */
public final class JobStatsRecorder {
    private static final JobStatsRecorder INSTANCE = new JobStatsRecorder();

    private JobStatsRecorder() {
    }

    public static JobStatsRecorder getInstance() {
        return INSTANCE;
    }

    public void record(JobStats stats) {
        if (JobLog.isDebugEnabled()) {
            JobLog.d("%s", stats);
        }
    }
}
