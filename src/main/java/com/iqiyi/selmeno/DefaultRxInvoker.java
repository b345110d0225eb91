/*
 * Calls the request's method by reflection on its target. The returned Observable is made to
 * subscribe and deliver on the RxJava io scheduler. A failure inside that method arrives wrapped
 * in InvocationTargetException.
 */
package com.iqiyi.selmeno;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;

public class DefaultRxInvoker implements RxInvoker {

    @Override public Observable execute(RxRequest request)
            throws IllegalAccessException, InvocationTargetException {
        Observable observable = (Observable) request.getMethod().invoke(request.getTarget(), request.getArgs());
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

}
