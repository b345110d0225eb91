package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

import com.iqiyi.apmq.msg.MQMessage;
import com.iqiyi.apmq.msg.MQReply;

/**
 * Turns one message into a reply and must never return null.
 */
public interface MQProcessor {
    @NonNull
    MQReply process(@NonNull MQMessage msg);
}
