/*
 * Callback that receives a single long time value through onTime.
 */
package com.iqiyi.selmeno;

public interface LongCallback {
    void onTime(long time);
}
