/*
 * An event that can record and report the ProcessInfo it belongs to.
 */
package com.iqiyi.news.mq.event.msg;

import com.iqiyi.news.mq.msg.ProcessInfo;

public interface ProcessEvent {

    void setProcess(ProcessInfo process);

    ProcessInfo getProcess();

}
