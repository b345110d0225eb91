package com.iqiyi.selmeno;

/**
 * The put-off passport init that LazyInitializer runs; set at start.
 */
public class LazyInitConfig {

    public static volatile LazyInitTask initTask;
}
