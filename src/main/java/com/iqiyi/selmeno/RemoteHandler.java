/*
 * Handles a message sent toward a process and returns a non-null reply.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

import com.iqiyi.news.mq.msg.MQMessage;
import com.iqiyi.news.mq.msg.MQReply;

public interface RemoteHandler {
    @NonNull
    MQReply handle(@NonNull MQMessage msg);
}
