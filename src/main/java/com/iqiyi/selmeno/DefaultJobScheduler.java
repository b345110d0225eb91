package com.iqiyi.selmeno;

/**
 * The scheduler a job manager gets when its config names none: jobs run on ThreadPool after
 * their delay.
 */
public class DefaultJobScheduler {

    public static class DefaultJobSchedulerBuilder implements JobScheduler {
    }
}
