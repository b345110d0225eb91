package com.iqiyi.selmeno;

/**
 * Holds a job manager's waiting requests.
 */
public interface JobQueue {
}
