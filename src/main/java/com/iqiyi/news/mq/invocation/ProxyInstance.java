/*
 * Runs reflective method calls that arrive as messages: handleMessage unpacks an
 * InvocationPayload, calls its Method on the wrapped target and returns the payload with the
 * result filled in. asInterface2 turns a binder back into an InvocationHandler, reusing the
 * ProxyInstance already in this process when one is registered under this class name, and wrapping
 * any other binder in a BinderInvocationHandler.
 */
package com.iqiyi.news.mq.invocation;

import android.os.IBinder;
import android.os.IInterface;
import android.support.annotation.NonNull;

import com.iqiyi.selmeno.BinderInvocationHandler;
import com.iqiyi.news.mq.MQBinderContext;
import com.iqiyi.news.mq.invocation.msg.InvocationPayload;
import com.iqiyi.news.mq.msg.MQMessage;
import com.iqiyi.news.mq.msg.MQReply;

import android.util.Log;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProxyInstance extends MQBinderContext implements InvocationHandler {

    private Object target;

    public static InvocationHandler asInterface2(IBinder obj) {
        if (obj == null) {
            return null;
        }
        // Matches the name attached in the constructor, so this lookup only finds an object living
        // in this process.
        IInterface iin = obj.queryLocalInterface(ProxyInstance.class.getName());
        if (iin != null && iin instanceof ProxyInstance) {
            return (ProxyInstance) iin;
        }
        return new BinderInvocationHandler(obj);
    }

    private ProxyInstance() {
        // Registers this object under the class name that asInterface2 looks up.
        super.attachInterface(this, ProxyInstance.class.getName());
    }

    public ProxyInstance(@NonNull Object target) {
        this();
        this.target = target;
    }

    @NonNull
    @Override
    public MQReply handleMessage(@NonNull MQMessage message) {
        // The cast sits outside the try, so the payload must be an InvocationPayload for the call
        // to reach a reply.
        InvocationPayload payload = (InvocationPayload) message.payload;
        try {
            // Code 1 is what MQReply.isSuccess treats as success, and the payload rides back in
            // the reply so the caller receives the result.
            payload.result = invoke(null, payload.method, payload.args);
            MQReply reply = new MQReply(1, "invoke success");
            reply.payload = payload;
            return reply;
        } catch (Throwable throwable) {
            // Method.invoke wraps the target's own exception in InvocationTargetException, so
            // unwrapping reports that exception, and its text becomes the message of the -5 reply.
            Throwable cause = throwable instanceof InvocationTargetException && throwable.getCause() != null
                    ? throwable.getCause() : throwable;
            Log.w("ProxyInstance", "invoke failed", cause);
            return new MQReply(-5, String.valueOf(cause));
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The proxy argument is ignored, and every call goes to the target given at construction.
        return method.invoke(target, args);
    }

}
