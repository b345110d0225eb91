/*
 * Detects bursts of non-ACCUMULATE pingbacks finishing close together and reports them. onStart
 * stamps each such pingback with the current time as its recycle time. onFinish compares that
 * stamp with the previous one and extends the current burst when the gap is at most 200 ms. When a
 * longer gap ends the burst, it is reported if it was large enough. Burst state lives in instance
 * fields, so one monitor tracks one stream of finishes.
 */
package com.iqiyi.selmeno;

import android.support.annotation.Nullable;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

class PingbackFrequencyMonitor extends PingbackListenerAdapter {
    private long lastTimestamp = -1;
    private long burstStart = -1;
    /**
     * Counts the pingbacks that followed within 200 ms, not counting the one whose stamp became
     * burstStart.
     */
    private int burstCount = 0;

    private final List<String> burstLogs = new LinkedList<>();

    @Override
    public void onStart(@Nullable Pingback pingback) {
        if (pingback != null && pingback.getSendPolicy() != PingbackPolicy.ACCUMULATE) {
            pingback.setRecycleTime(System.currentTimeMillis());
        }
    }

    private void reportBurst(long duration, int count, boolean enforce) {
        if (!PingbackLogger.isLoggable() && !enforce) {
            return;
        }
        boolean accepted = PingbackLogger.isLoggable();

        if (!accepted) {
            // 10 / 100000 的概率采样上报
            int sampled = (new Random()).nextInt(100000);
            accepted = (sampled > 0 && sampled <= 10);
        }

        if (!accepted) {
            return;
        }

        // Callers only pass counts of 10 or more, so count - 1 is never zero.
        long average = duration / (count - 1);

        StringBuilder builder = new StringBuilder();
        builder.append(count).append(" Pingbacks ").append(duration);
        builder.append(" ms, average ").append(average).append(" ms.");

        if (!burstLogs.isEmpty()) {
            builder.append('\n');

            synchronized (burstLogs) {
                for (String log : burstLogs) {
                    builder.append(log).append('\n');
                }
            }
        }

        PingbackLogger.verbose(getName(), builder.toString());

        if (enforce) {
            PingbackErrorReporter.report(
                    "PM_frequency_too_high",
                    builder.toString(),
                    100
            );
        }
    }

    @Override
    public void onFinish(@Nullable Pingback pingback, PingbackAction action) {
        if (pingback == null || pingback.getSendPolicy() == PingbackPolicy.ACCUMULATE) {
            return;
        }
        long now = pingback.getRecycleTime();

        if (now <= 0){
            return;
        }

        if (lastTimestamp > 0L) {
            // Example with stamps 1000, 1100 and 1250: the second starts a burst at 1000 with
            // count 1, the third raises it to 2, and any stamp more than 200 ms after 1250 ends
            // the burst.
            if (now - lastTimestamp <= 200L) {
                if(burstCount == 0) {
                    burstStart = lastTimestamp;
                }

                Map<String, String> params = pingback.getParams();
                String log = pingback.getUrl() + "; [params]: " + params.toString();

                synchronized (burstLogs) {
                    burstLogs.add(log);
                }

                ++burstCount;
            } else {
                // A burst of 15 or more gets a forced error report (sampled when logging is off).
                // A burst of 10 to 14 is only logged, and only when logging is on.
                if (burstCount >= 15) {
                    reportBurst(lastTimestamp - burstStart, burstCount, true);
                } else if (PingbackLogger.isLoggable() && burstCount >= 10) {
                    reportBurst(lastTimestamp - burstStart, burstCount, false);
                }

                burstStart = -1;
                burstCount = 0;

                burstLogs.clear();
            }
        }

        lastTimestamp = pingback.getRecycleTime();
    }

    @Override
    public String getName() {
        return "PingbackFrequencyMonitor";
    }
}
