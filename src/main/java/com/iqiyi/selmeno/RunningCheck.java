package com.iqiyi.selmeno;

/**
 * What a download loop asks between attempts: whether its task is still running.
 */
public interface RunningCheck {
    boolean isRunning();
}
