package com.iqiyi.selmeno;

import java.util.Random;

/**
 * Waits between download attempts: a second more for each failed attempt plus up to a second of
 * randomness, taken only while the task still runs.
 */
public class RetryBackoff {

    public static int delayMillis(Random random, int attempt) {
        return attempt * 1000 + random.nextInt(1000);
    }

    public static void sleepIfRunning(boolean running, int sleepMillis) {
        if (!running || sleepMillis <= 0) {
            return;
        }
        try {
            Thread.sleep(sleepMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
