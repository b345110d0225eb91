package com.iqiyi.selmeno;

/**
 * Start, stop and pause controls for a repeating task.
 */
public interface PollTask {
    void start();

    void stop();

    void pause();
}
