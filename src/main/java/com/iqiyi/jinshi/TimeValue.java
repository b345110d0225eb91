/*
 * Wraps one public, mutable long so the value can be passed and updated as an object.
 */
package com.iqiyi.jinshi;

public class TimeValue {
    public long timeMillis;

    public TimeValue(long timeMillis){
        this.timeMillis = timeMillis;
    }
}
