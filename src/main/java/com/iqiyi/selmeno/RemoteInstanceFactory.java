/*
 * Asks another process to create an instance of an interface and returns a local proxy to that
 * instance. createProxy checks the types, then sends a TAG_PROXY_INSTANCE message carrying an
 * InvocationTarget through MQFacade.dispatch. It passes the reply to
 * RemoteInstanceProcessor.createProxy, which builds the proxy.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.news.mq.invocation.msg.InvocationTarget;
import com.iqiyi.news.mq.msg.MQMessage;
import com.iqiyi.news.mq.msg.MQReply;
import com.iqiyi.news.mq.msg.ProcessInfo;

public class RemoteInstanceFactory {
    @Nullable
    public static <T> T newInstance(@NonNull ProcessInfo destination,
                                    @NonNull Class<T> type) {
        return RemoteInstanceFactory.newInstance(destination, type, null);
    }

    @Nullable
    public static <T> T newInstance(@NonNull ProcessInfo destination,
                                    @NonNull Class<T> type,
                                    @Nullable Class<? extends T> dynamicType) {
        // internal is always false on this path, so a failed reply yields null rather than a proxy
        // that returns default values.
        return RemoteInstanceFactory.createProxy(destination, type, dynamicType, false);
    }

    private static <T> T createProxy(@NonNull ProcessInfo destination,
                                     @NonNull Class<T> type,
                                     @Nullable Class<? extends T> dynamicType,
                                     boolean internal) {
        if (!type.isInterface()) {
            throw new IllegalArgumentException("type must be interface");
        }
        // dynamicType names the concrete class the remote side will instantiate; when it is null,
        // the remote side resolves the class from the interface's RemoteType annotation.
        if (dynamicType != null && dynamicType.isInterface()) {
            throw new IllegalArgumentException("subType cannot be interface");
        }

        final MQMessage msg = new MQMessage("TAG_PROXY_INSTANCE",
                new InvocationTarget(type, dynamicType));
        msg.target = destination;
        msg.persistent = internal;

        MQReply reply = MQFacade.dispatch(msg);
        return RemoteInstanceProcessor.createProxy(reply, type, internal);
    }
}
