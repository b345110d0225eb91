/*
 * enqueue adds a record and reports acceptance; flush sends what is pending.
 */
package com.iqiyi.selmeno;

import com.iqiyi.qiyipingback.base.PingBackData;

public interface PingBackQueue {
    boolean enqueue(PingBackData data);

    void flush();
}
