package com.iqiyi.selmeno;

/**
 * Receives error reports made of a key, data, a throwable, a message flag and a level.
 */
public interface MonitorCallback {

    /**
     * 报错
     */
    void report(String key, String data, Throwable t, boolean errorMessage, int reportLevel);
}
