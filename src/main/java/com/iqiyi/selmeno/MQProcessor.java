/*
 * Handles a message addressed to this process and returns its reply, which must not be null.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

import com.iqiyi.news.mq.msg.MQMessage;
import com.iqiyi.news.mq.msg.MQReply;

public interface MQProcessor {
    @NonNull
    MQReply process(@NonNull MQMessage msg);
}
