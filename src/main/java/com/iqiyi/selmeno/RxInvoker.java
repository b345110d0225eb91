/*
 * Runs an RxRequest and returns its Observable; RxApiFactory falls back to DefaultRxInvoker.
 */
package com.iqiyi.selmeno;

import io.reactivex.Observable;

import java.lang.reflect.InvocationTargetException;

public interface RxInvoker {
    Observable execute(RxRequest request) throws IllegalAccessException, InstantiationException, InvocationTargetException;
}
