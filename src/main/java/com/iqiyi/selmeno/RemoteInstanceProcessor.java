/*
 * Holds both ends of remote instance creation. process runs in the target process: it builds the
 * instance and returns it wrapped in a ProxyInstance. createProxy runs in the caller and turns the
 * binder in the reply into a java.lang.reflect.Proxy of the requested interface.
 */
package com.iqiyi.selmeno;

import android.os.IBinder;
import android.support.annotation.NonNull;

import com.iqiyi.apmq.invocation.ProxyInstance;
import com.iqiyi.news.mq.invocation.msg.InvocationTarget;
import com.iqiyi.news.mq.msg.MQMessage;
import com.iqiyi.news.mq.msg.MQReply;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class RemoteInstanceProcessor implements MQProcessor {
    public static <T> T createProxy(MQReply reply, Class<T> type, boolean nullDisable) {
        Object o = null;
        // The payload is cast to IBinder, so a successful reply has to carry one.
        if (reply.isSuccess() && reply.payload != null) {
            o = Proxy.newProxyInstance(type.getClassLoader(),
                    new Class[]{type}, ProxyInstance.asHandler((IBinder) reply.payload));
        }
        // With nullDisable set, a failed reply still yields a proxy; each call on it returns
        // RemoteInvocationUtil's default value, for example 0 for an int method.
        if (o == null && nullDisable) {
            o = Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    return RemoteInvocationUtil.getDefaultReturnValue(method);
                }
            });
        }
        return type.cast(o);
    }

    @NonNull
    @Override
    public MQReply process(@NonNull MQMessage message) {
        final InvocationTarget target = (InvocationTarget) message.payload;

        final Object o = RemoteInvocationUtil.createTargetInstance(target);
        // createTargetInstance returns null only when no target class can be resolved; its other
        // failures throw instead.
        if (o == null) {
            return new MQReply(-5, "cannot create remote instance.");
        }
        MQReply reply = new MQReply(1, "instance created.");
        reply.payload = new ProxyInstance(o);
        return reply;
    }
}
