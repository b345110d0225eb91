/*
 * Makes method calls on an object reachable over a binder. The server side wraps a target object.
 * Its handle method takes the InvocationPayload from a message, calls the method by reflection and
 * stores the result back in the payload. On the client side, asHandler returns an
 * InvocationHandler, which is either the local instance for same-process calls or a
 * ProxyInvocationHandler. The ProxyInvocationHandler sends the method and arguments as a message
 * and unpacks the returned result.
 */
package com.iqiyi.apmq.invocation;

import android.os.IBinder;
import android.os.IInterface;
import android.support.annotation.NonNull;
import android.util.Log;

import com.iqiyi.apmq.MQBinderContext;
import com.iqiyi.news.mq.invocation.msg.InvocationPayload;
import com.iqiyi.news.mq.msg.MQMessage;
import com.iqiyi.news.mq.msg.MQReply;
import com.iqiyi.selmeno.RemoteInvocationUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProxyInstance extends MQBinderContext implements InvocationHandler {

    /**
     * returns the local instance behind the binder, or a ProxyInvocationHandler for a remote one
     */
    public static InvocationHandler asHandler(IBinder binder) {
        if (binder == null) {
            return null;
        }
        // The lookup uses the descriptor that the private constructor attaches, so it finds only
        // ProxyInstance objects in the same process.
        IInterface iin = binder.queryLocalInterface("com.iqiyi.news.mq.invocation.ProxyInstance");
        if ((iin != null) && (iin instanceof ProxyInstance)) {
            return ((ProxyInstance) iin);
        }
        return new ProxyInvocationHandler(binder);
    }

    private Object target;

    private ProxyInstance() {
        // Replaces the descriptor attached by MQBinderContext's constructor, which is what lets
        // asHandler's lookup match this object.
        super.attachInterface(this, "com.iqiyi.news.mq.invocation.ProxyInstance");
    }

    public ProxyInstance(@NonNull Object target) {
        this();
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The proxy argument is ignored and the call goes straight to the target. Exceptions
        // thrown by the target arrive wrapped in InvocationTargetException.
        return method.invoke(target, args);
    }

    @NonNull
    @Override
    public MQReply handle(@NonNull MQMessage message) {
        InvocationPayload payload = (InvocationPayload) message.payload;
        MQReply reply;
        try {
            // The result is stored in the same payload object, which then travels back as the
            // reply's payload.
            payload.result = invoke(null, payload.method, payload.args);
            reply = new MQReply(1, "invoke success");
            reply.payload = payload;

        } catch (Throwable t) {
            // Unwraps InvocationTargetException so that the target's own exception is logged and
            // reported.
            Throwable cause = t instanceof InvocationTargetException && t.getCause() != null ? t.getCause() : t;
            Log.w("ProxyInstance", "invoke failed", cause);
            // Code -5 marks a failed invocation, and the message holds the cause's string form.
            reply = new MQReply(-5, String.valueOf(cause));
        }

        return reply;
    }

    static class ProxyInvocationHandler extends MQBinderContext.Proxy implements InvocationHandler {

        ProxyInvocationHandler(IBinder remote) {
            super(remote);
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // The TAG_PROXY_INVOKE tag and an InvocationPayload carrying the method and its
            // arguments make up the message sent over the binder.
            MQReply result = handle(new MQMessage("TAG_PROXY_INVOKE", new InvocationPayload(method, args)));

            if (result.isSuccess()) {
                return ((InvocationPayload) result.payload).result;
            }

            // A failed remote call gives the caller the value RemoteInvocationUtil supplies for
            // this method, not an exception.
            return RemoteInvocationUtil.getDefaultReturnValue(method);
        }
    }
}
