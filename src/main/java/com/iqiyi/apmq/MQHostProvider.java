/*
 * Acts as the host end of the connect handshake. When a message is not addressed to this process,
 * it hands out HostContext to relay it and records the sender's binder in BinderCache. HostContext
 * sends a message either to one target, looked up or connected through BinderCache, or to every
 * binder that the filter selects.
 */
package com.iqiyi.apmq;

import android.support.annotation.NonNull;

import com.iqiyi.news.mq.msg.MQMessage;
import com.iqiyi.news.mq.msg.MQReply;
import com.iqiyi.news.mq.msg.ProcessFilter;
import com.iqiyi.selmeno.BinderCache;
import com.iqiyi.selmeno.RemoteHandler;

public class MQHostProvider extends MQProvider {

    private HostContext hostContext = new HostContext();

    @Override
    public RemoteHandler getMQContext(@NonNull MQMessage msg) {
        RemoteHandler handler = super.getMQContext(msg);
        // A null here means the message targets some other process, so the host relays it.
        if (handler == null) {
            handler = hostContext;
            if (msg.binder != null && msg.source != null) {
                // Caches the sender's binder under its source, so later messages addressed to that
                // process can find it in BinderCache.
                BinderCache.getInstance().putBinder(msg.source, msg.binder);
            }
        }

        return handler;
    }

    /**
     * forwards a message to its destination context, or to all matching contexts if it has none
     */
    public static class HostContext extends MQBinderContext {

        @NonNull
        @Override
        public MQReply handle(@NonNull MQMessage message) {
            if (ProcessFilter.isSingleTarget(message)) {
                RemoteHandler remote = BinderCache.getInstance().getOrConnect(message.target, message.highPriority);
                MQReply result;
                if (remote != null) {
                    result = remote.handle(message);
                    // The target's handler goes back with the reply, so the caller can reach that
                    // context directly afterwards.
                    result.binder = remote;
                } else {
                    // Code -2 means BinderCache could not produce a handler for the target.
                    result = new MQReply(-2, "context is not alive");
                }
                return result;
            }

            // For a broadcast the separate replies are dropped, and code 1 is returned however
            // many handlers were reached, even none.
            MQReply result = new MQReply(1, "send to all target contexts");
            for (RemoteHandler handler : BinderCache.getInstance().getBindersFiltered(message.source, message.filter)) {
                if (handler != null) {
                    handler.handle(message);
                }
            }

            return result;
        }
    }
}
