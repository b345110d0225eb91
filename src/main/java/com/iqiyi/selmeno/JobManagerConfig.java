/*
 * Holds job manager settings built through JobManagerConfigBuilder, which writes into one private
 * instance and hands that same instance out from build. Defaults are 15 seconds keep-alive, 5
 * maximum and 0 minimum concurrency and 3 retries.
 */
package com.iqiyi.selmeno;

public class JobManagerConfig {
    private int keepAliveSeconds = 15;
    private int maxConcurrency = 5;
    private int minConcurrency = 0;
    private JobScheduler scheduler;

    private String name = "default_job_manager";

    private JobQueue queue;

    private int maxRetries = 3;

    /**
     * Static, so enableDebug on any builder switches debug on for every config and it stays on.
     */
    public static boolean debugEnabled = false;

    private JobManagerConfig() {
    }

    public static final class JobManagerConfigBuilder {

        /**
         * Each build returns this same object, so setters called after build still change it.
         */
        private JobManagerConfig config = new JobManagerConfig();


        public JobManagerConfigBuilder setKeepAliveSeconds(int time) {
            config.keepAliveSeconds = time;
            return this;
        }

        public JobManagerConfigBuilder setMaxConcurrency(int maxConcurrency) {
            config.maxConcurrency = maxConcurrency;
            return this;
        }

        public JobManagerConfigBuilder setMinConcurrency(int minConcurrency) {
            config.minConcurrency = minConcurrency;
            return this;
        }

        public JobManagerConfigBuilder setMaxRetries(int maxRetries) {
            config.maxRetries = maxRetries;
            return this;
        }

        public JobManagerConfigBuilder enableDebug() {
            debugEnabled = true;
            return this;
        }

        public JobManagerConfig build() {
            // The builder has no scheduler setter, so build fills in the default scheduler the
            // first time it runs.
            if (config.scheduler == null) {
                config.scheduler = new DefaultJobScheduler.DefaultJobSchedulerBuilder();
            }
            return config;
        }
    }

    public String getName() {
        return name;
    }

    public JobScheduler getScheduler() {
        return scheduler;
    }

    public JobQueue getQueue() {
        return queue;
    }

    public int getKeepAliveSeconds() {
        return keepAliveSeconds;
    }

    public int getMaxConcurrency() {
        return maxConcurrency;
    }

    public int getMinConcurrency() {
        return minConcurrency;
    }

    public int getMaxRetries() {
        return maxRetries;
    }
}
