package com.iqiyi.selmeno;

/**
 * Decides when a job manager's requests run.
 */
public interface JobScheduler {
}
