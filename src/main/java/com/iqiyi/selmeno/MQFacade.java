package com.iqiyi.selmeno;

import android.content.Context;
import android.support.annotation.NonNull;

import com.iqiyi.apmq.MQContextImpl;
import com.iqiyi.apmq.MQHostProvider;
import com.iqiyi.apmq.MQProvider;
import com.iqiyi.news.mq.msg.MQMessage;
import com.iqiyi.news.mq.msg.MQReply;

public class MQFacade {
    public static Context context;
    public static MQProvider.ProcessNameResolver processNameResolver;
    private static RemoteHandler handler;

    /**
     * Brings up this process's end of the queue: messages addressed here go to the processor the
     * factory picks, and dispatch sends every message through a host context, which reaches the
     * target process through its MQProvider.
     */
    public static void init(@NonNull Context context, @NonNull MQProvider.ProcessNameResolver resolver,
                            @NonNull MQProcessorFactory factory) {
        MQFacade.context = context;
        processNameResolver = resolver;
        BinderCache.getInstance().setCurrentBinder(new MQContextImpl(factory));
        handler = new MQHostProvider.HostContext();
    }

    /**
     * Forwards to the static handler, which must be non-null when this is called.
     */
    @NonNull
    public static MQReply dispatch(@NonNull MQMessage msg) {
        return handler.handle(msg);
    }
}
