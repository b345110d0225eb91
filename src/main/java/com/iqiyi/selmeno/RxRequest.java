/*
 * Carries a reflective call, the method, its arguments and the target to invoke it on, from
 * RxApiFactory to an RxInvoker. Requests are made through RxRequestBuilder. Its constructor sets
 * only method, args and target, so event, serviceType and params are copied as null.
 */
package com.iqiyi.selmeno;

import java.lang.reflect.Method;
import java.util.Map;

import org.greenrobot.eventbus.BaseEvent;

public final class RxRequest<T> {
    BaseEvent event;
    Class<T> serviceType;
    Method method;
    Object[] args;
    T target;
    public T getTarget() {
        return target;
    }
    public Object[] getArgs() {
        return args;
    }
    public Method getMethod() {
        return method;
    }
    Map<String, String> params;

    /**
     * Fields take the builder's references, so the args array is shared with whoever built the
     * request.
     */
    RxRequest(RxRequestBuilder<T> builder) {
        this.event = builder.event;
        this.serviceType = builder.serviceType;
        this.args = builder.args;
        this.params = builder.params;
        this.method = builder.method;
        this.target = builder.target;
    }


    public static class RxRequestBuilder<T> {
        BaseEvent event;
        Class<T> serviceType;
        Object[] args;
        Method method;
        Map<String, String> params;
        T target;

        public RxRequestBuilder(Method method, Object[] args, T target) {
            this.method = method;
            this.args = args;
            this.target = target;
        }

        public RxRequest build() {
            // Returns a raw RxRequest, so callers work with unchecked types.
            return new RxRequest<T>(this);
        }
    }
}
