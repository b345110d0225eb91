package com.iqiyi.selmeno;

/**
 * Timings of one run of a job: waiting before start, running, and delivering after the run.
 */
public class JobStats {
    private String tag;
    private long costTime;
    private long costWakeUpTime;
    private long wakeUpTime;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setCostTime(long costTime) {
        this.costTime = costTime;
    }

    public void setCostWakeUpTime(long costWakeUpTime) {
        this.costWakeUpTime = costWakeUpTime;
    }

    public void setWakeUpTime(long wakeUpTime) {
        this.wakeUpTime = wakeUpTime;
    }

    @Override
    public String toString() {
        return "JobStats{tag=" + tag + ", wakeUpTime=" + wakeUpTime + ", costTime=" + costTime
                + ", costWakeUpTime=" + costWakeUpTime + "}";
    }
}
