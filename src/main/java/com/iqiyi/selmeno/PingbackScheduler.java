package com.iqiyi.selmeno;

/**
 * Hands an alarm of the delayed-pingback schedule to the pingback manager.
 */
public final class PingbackScheduler {

    private PingbackScheduler() {
    }

    /**
     * @param targetTime the target time the alarm was set for; 0 or less means now
     */
    public static void onAlarm(long targetTime) {
        PingbackManager.getInstance().scheduleDelay(targetTime);
    }
}
