/*
 * Converts a stream of Retrofit responses into ApiResult values that carry the response type. Each
 * response becomes a success result, whatever its status. An upstream error becomes an error
 * result followed by completion, so network failures reach subscribers through onNext rather than
 * onError.
 */
package com.iqiyi.selmeno;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Type;

import retrofit2.Response;

final class ResultObservable<T> extends Observable<ApiResult<T>> {
      private final Observable<Response<T>> upstream;
      private final Type type;

      ResultObservable(Observable<Response<T>> upstream, Type type) {
        this.upstream = upstream;
        this.type = type;
      }

      @Override protected void subscribeActual(Observer<? super ApiResult<T>> observer) {
        upstream.subscribe(new ResultObserver<>(observer,type));
      }

      static class ResultObserver<R> implements Observer<Response<R>> {
        private final Observer<? super ApiResult<R>> observer;
        private final Type type;

        ResultObserver(Observer<? super ApiResult<R>> observer, Type type) {
          this.observer = observer;
          this.type = type;
        }

        @Override public void onSubscribe(Disposable disposable) {
          observer.onSubscribe(disposable);
        }

        @Override public void onNext(Response<R> response) {
          handleResponse(response);
        }

        public void handleResponse(Response<R> response) {
          // The HTTP status is not inspected here, so a 500 response is still wrapped with
          // ApiResult.success.
          observer.onNext(ApiResult.success(response, type));
        }

        @Override public void onComplete() {
          observer.onComplete();
        }

        @Override public void onError(Throwable throwable) {
          try {
            // The observer gets onError only if it throws while receiving the error result, and
            // then with that thrown exception rather than the original failure.
            observer.onNext(ApiResult.error(throwable, type));
          } catch (Throwable t) {
            try {
              observer.onError(t);
            } catch (Throwable inner) {
              Exceptions.throwIfFatal(inner);
              RxJavaPlugins.onError(new CompositeException(t, inner));
            }
            return;
          }
          // Completion is sent after the error result so the stream ends normally.
          observer.onComplete();
        }
      }
}
