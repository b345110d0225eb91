package com.iqiyi.selmeno;

import java.lang.reflect.InvocationTargetException;

public class DefaultRxInvoker implements RxInvoker {

    /**
     * Calls the Retrofit method by reflection. An exception thrown inside it arrives wrapped in
     * InvocationTargetException.
     */
    @Override public anp execute(RxRequest request)
            throws IllegalAccessException, InvocationTargetException {
        anp observable = (anp) request.getMethod().invoke(request.getTarget(), request.getArgs());
        return observable
                .b(aqu.b())
                .a(aqu.b());
    }

}
