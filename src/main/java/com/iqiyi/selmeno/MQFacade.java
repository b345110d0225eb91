package com.iqiyi.selmeno;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iqiyi.apmq.MQProvider;
import com.iqiyi.apmq.msg.MQMessage;
import com.iqiyi.apmq.msg.MQReply;

public class MQFacade {
    public static Context context;
    public static MQProvider.ProcessNameResolver processNameResolver;
    private static RemoteHandler handler;

    /**
     * Forwards to the static handler, which must be non-null when this is called.
     */
    @NonNull
    public static MQReply dispatch(@NonNull MQMessage msg) {
        return handler.handle(msg);
    }
}
