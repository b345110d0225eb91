/*
 * Builds a dynamic proxy for a Retrofit service interface. Each call finds @RxHost on the method
 * or interface, resolves the host, gets a Retrofit from the RetrofitFactory and creates the real
 * service from it. The method, arguments and service go to an RxInvoker, DefaultRxInvoker unless
 * setInvoker supplied one. serviceProvider is shared by all proxies from one factory and replaced
 * on each createService, so older proxies use the newest RetrofitFactory on their next call.
 */
package com.iqiyi.selmeno;

import io.reactivex.Observable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import retrofit2.Retrofit;

public class RxApiFactory {

    private final String tag = RxApiFactory.class.getSimpleName();

    RetrofitFactory serviceProvider;
    RxInvoker invoker;

    public <T> T createService(RetrofitFactory retrofitFactory, Class<T> serviceClass) {
        serviceProvider = retrofitFactory;
        Class<?>[] ifaces = new Class[]{serviceClass};
        InvocationHandler ih = new RxInvocationHandler<>(serviceClass);
        // The proxy implements only serviceClass, loaded through that interface's own class
        // loader.
        return (T) Proxy.newProxyInstance(serviceClass.getClassLoader(), ifaces, ih);
    }

    class RxInvocationHandler<T> implements InvocationHandler {

        private Class<T> serviceClass;

        public RxInvocationHandler(Class<T> serviceClass) {
            this.serviceClass = serviceClass;
        }

        /**
         * A new Retrofit and service object are built on every call. Only methods returning Observable
         * are forwarded; any other return type throws.
         */
        @Override public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            Object retrofitService = null;
            // Methods declared by Object are answered by the handler itself
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }

            Retrofit retrofit;
            retrofit = resolveRetrofit(serviceClass, method);
            retrofitService = retrofit.create(serviceClass);

            // getReturnType gives the erased type, so a method declared as Observable<String>
            // passes. This check runs only after a Retrofit and service have already been built.
            if (method.getReturnType().equals(Observable.class)) {
                RxRequest request = buildRequest(method, args, retrofitService);
                return getInvoker().execute(request);
            }

            throw new IllegalStateException("接口返回值必须是io.reactivex.Observable");
        }

        // The method's @RxHost takes precedence over the one on the interface
        private Retrofit resolveRetrofit(Class<?> serviceClass, Method method)
                throws IllegalAccessException, InstantiationException {
            RxHost rxHost = method.getAnnotation(RxHost.class);
            if (rxHost == null) {
                rxHost = serviceClass.getAnnotation(RxHost.class);
            }
            if (rxHost == null) {
                // An unannotated method on an unannotated interface fails here, before any
                // Retrofit is requested.
                throw new IllegalStateException("api接口类或接口方法中中必须设置@RxHost,请检查");
            }
            Class<? extends StringProvider> resolverClass = rxHost.resolverClass();
            // resolverClass needs an accessible no-arg constructor, and a new resolver is created
            // on every call.
            StringProvider resolver = resolverClass.newInstance();
            String host = resolver.getString(rxHost.hostId());
            // Unless the annotation sets clientType, it is 2.
            int clientType = rxHost.clientType();
            return serviceProvider.createRetrofit(host, clientType);
        }

    }

    private RxInvoker getInvoker() {
        if (invoker == null) {
            // Created on first use and reused after that.
            invoker = new DefaultRxInvoker();
        }
        return invoker;
    }

    public void setInvoker(RxInvoker invoker) {
        // Passing null keeps the current invoker rather than restoring the default.
        if (invoker == null) {
            return;
        }
        this.invoker = invoker;
    }

    private <T> RxRequest buildRequest(Method method, Object[] args, T target) {
        // Only method, args and target are set; the request's other fields stay null.
        return new RxRequest.RxRequestBuilder<T>(method, args, target).build();
    }

}
