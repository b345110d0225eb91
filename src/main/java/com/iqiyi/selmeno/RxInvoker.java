package com.iqiyi.selmeno;

import java.lang.reflect.InvocationTargetException;

/**
 * Runs an RxRequest. RxApiFactory.setInvoker can install another implementation.
 */
public interface RxInvoker {
    anp execute(RxRequest request) throws IllegalAccessException, InstantiationException, InvocationTargetException;
}
