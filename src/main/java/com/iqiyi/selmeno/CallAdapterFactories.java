/*
 * Lets a Retrofit method return an RxJava Completable, Observable, Flowable, Single or Maybe by
 * choosing what each call emits. get() reads the declared return type: Completable gets a Void
 * body, and the other four unwrap their type argument. That argument decides the mode:
 * Response<X>, ApiResult<X>, or a bare X treated as the body. The result is handed to
 * CallAdapterImpl.
 */
package com.iqiyi.selmeno;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets API methods return RxJava types: X (the body; a non-2xx code is an error),
 * Response&lt;X&gt; (every response) or ApiResult&lt;X&gt; (every outcome, errors included, as a
 * value). The call runs on the subscribing thread.
 */
public final class CallAdapterFactories extends CallAdapter.Factory {

    /**
     * Instances are made only here, because the constructor is private.
     */
    public static CallAdapterFactories create() {
        return new CallAdapterFactories();
    }

    private CallAdapterFactories() {
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // Returning null below for other types lets Retrofit ask the next registered factory.
        Class<?> rawType = getRawType(returnType);
        boolean isFlowable = rawType == Flowable.class;
        boolean isSingle = rawType == Single.class;
        boolean isMaybe = rawType == Maybe.class;
        if (rawType == Completable.class) {
            // Completable has no type argument to read, so the body type is fixed as Void.
            return new CallAdapterImpl<>(Void.class, null, false, false, true, false, false, false, true);
        }
        if (rawType != Observable.class && !isFlowable && !isSingle && !isMaybe) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException(rawType.getSimpleName() + " return type must be parameterized");
        }
        // getParameterUpperBound resolves a wildcard, so Single<? extends User> is read as User.
        Type observableType = getParameterUpperBound(0, (ParameterizedType) returnType);
        Class<?> rawObservableType = getRawType(observableType);
        boolean isResult = false;
        boolean isBody = false;
        Type responseType;
        // For example, Single<ApiResult<User>> gives responseType User with isResult true, and
        // Single<Response<User>> gives User with both flags false.
        if (rawObservableType == Response.class || rawObservableType == ApiResult.class) {
            if (!(observableType instanceof ParameterizedType)) {
                throw new IllegalStateException(rawObservableType.getSimpleName() + " must be parameterized");
            }
            responseType = getParameterUpperBound(0, (ParameterizedType) observableType);
            isResult = rawObservableType == ApiResult.class;
        } else {
            // For example, Observable<User> gives responseType User and isBody true.
            responseType = observableType;
            isBody = true;
        }
        return new CallAdapterImpl<>(responseType, null, false, isResult, isBody, isFlowable, isSingle, isMaybe, false);
    }
}
