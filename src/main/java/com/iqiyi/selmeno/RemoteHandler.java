package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

import com.iqiyi.apmq.msg.MQMessage;
import com.iqiyi.apmq.msg.MQReply;

/**
 * Handles one message and always returns a reply, never null.
 */
public interface RemoteHandler {
    @NonNull
    MQReply handle(@NonNull MQMessage msg);
}
