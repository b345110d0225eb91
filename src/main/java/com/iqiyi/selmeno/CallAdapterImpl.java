package com.iqiyi.selmeno;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.Scheduler;

import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;

/**
 * Adapts a Retrofit call into the RxJava type its flags select. The call runs either by enqueue or
 * by a blocking execute. Its Response is then optionally wrapped into ApiResult or unwrapped into
 * the body, and a scheduler is applied for subscription. Finally the stream is converted to a
 * Flowable, Single, Maybe or Completable, or returned as an Observable.
 */
final class CallAdapterImpl<R> implements CallAdapter<R, Object> {

      private final Type type;
      private final Scheduler scheduler;
      private final boolean isAsync;
      private final boolean isResultWrapped;
      private final boolean isResponseWrapped;
      private final boolean isLatest;
      private final boolean isSingle;
      private final boolean isMaybe;
      private final boolean isCompletable;

      CallAdapterImpl(Type type, Scheduler scheduler, boolean isAsync, boolean isResultWrapped,
                      boolean isResponseWrapped, boolean isLatest, boolean isSingle, boolean isMaybe,
                      boolean isCompletable) {
        this.type = type;
        this.scheduler = scheduler;
        this.isAsync = isAsync;
        this.isResultWrapped = isResultWrapped;
        this.isResponseWrapped = isResponseWrapped;
        this.isLatest = isLatest;
        this.isSingle = isSingle;
        this.isMaybe = isMaybe;
        this.isCompletable = isCompletable;
      }

      @Override public Type responseType() {
        return type;
      }

      @SuppressWarnings("unchecked") @Override public Object adapt(Call<R> call) {
        Observable observable = isAsync
                ? new CallObservable<>(call)
                : new SyncCallObservable<>(call);

        // Result wrapping wins when both wrap flags are set; with neither flag, subscribers
        // receive raw Response objects.
        if (isResultWrapped) {
          observable = new ResultObservable<>(observable,type);
        } else if (isResponseWrapped) {
          observable = new ResponseObservable<>(observable);
        }
        if (scheduler != null) {
          observable = observable.subscribeOn(scheduler);
        }
        // The conversion flags are tested in this order and the first true one decides the return
        // type; for example, isLatest together with isSingle gives a Flowable.
        if (isLatest) {
          return observable.toFlowable(BackpressureStrategy.LATEST);
        }
        if (isSingle) {
          // singleOrError fails the Single when the source emits nothing or more than one item.
          return observable.singleOrError();
        }
        if (isMaybe) {
          return observable.singleElement();
        }
        if (isCompletable) {
          return observable.ignoreElements();
        }
        return observable;
      }
}
