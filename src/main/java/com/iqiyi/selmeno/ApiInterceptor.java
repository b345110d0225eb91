/*
 * Runs an RxRequest's method by reflection and subscribes to the Observable it returns on the io
 * scheduler, so results reach ResultSubscriber without the caller subscribing; the caller gets
 * only a placeholder Observable back.
 */
package com.iqiyi.selmeno;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ApiInterceptor implements RxInvoker {

    private final String tag = ApiInterceptor.class.getSimpleName();

    @Override
    public Observable execute(RxRequest request) throws IllegalAccessException, InvocationTargetException {
        // The invoked method must return an Observable or the cast below throws
        // ClassCastException, and errors raised inside the call surface as the declared reflection
        // exceptions.
        Method method = request.getMethod();
        Object target = request.getTarget();
        Object[] args = request.getArgs();
        // The real request is subscribed here; results are delivered through ResultSubscriber
        ((Observable) method.invoke(target, args))
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new ResultSubscriber());
        // The placeholder throws IllegalAccessException as soon as anything subscribes, since the
        // real call was already subscribed above.
        return Observable.just("此Observable为占位符，可以忽略，此接口方法已经自动订阅及发送事件").doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable entity) throws Exception {
                throw new IllegalAccessException("此接口返回值无效,已经自动发送Event,无需subscribe");

            }
        });
    }
}
