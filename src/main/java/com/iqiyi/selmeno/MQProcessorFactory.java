/*
 * Picks the processor that will handle a given incoming message.
 */
package com.iqiyi.selmeno;

import com.iqiyi.news.mq.msg.MQMessage;

public interface MQProcessorFactory {
    MQProcessor createProcessor(MQMessage msg);
}
