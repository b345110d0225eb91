/*
 * Turns a stream of Retrofit responses into a stream of response bodies. A 2xx response emits its
 * body, and any other response becomes an HttpException error. Once that error is sent, hasError
 * suppresses the upstream's later terminal signals, so the observer is never sent a second one.
 */
package com.iqiyi.selmeno;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.HttpException;
import retrofit2.Response;

final class ResponseObservable<T> extends Observable<T> {
      private final Observable<Response<T>> upstream;

      ResponseObservable(Observable<Response<T>> upstream) {
        this.upstream = upstream;
      }

      @Override protected void subscribeActual(Observer<? super T> observer) {
        upstream.subscribe(new ResponseObserver<>(observer));
      }

      static class ResponseObserver<R> implements Observer<Response<R>> {
        private final Observer<? super R> observer;
        private boolean hasError;

        ResponseObserver(Observer<? super R> observer) {
          this.observer = observer;
        }

        @Override public void onSubscribe(Disposable disposable) {
          observer.onSubscribe(disposable);
        }

        @Override public void onNext(Response<R> response) {
          handleResponse(response);
        }

        public void handleResponse(Response<R> response) {
          // isSuccessful holds only for codes 200 through 299; for example, a 404 becomes an
          // HttpException.
          if (response.isSuccessful()) {
            observer.onNext(response.body());
          } else {
            hasError = true;
            HttpException t = new HttpException(response);
            try {
              // If the observer throws inside onError, no further signal can be sent, so both
              // exceptions are combined and reported to the global handler.
              observer.onError(t);
            } catch (Throwable inner) {
              Exceptions.throwIfFatal(inner);
              RxJavaPlugins.onError(new CompositeException(t, inner));
            }
          }
        }

        @Override public void onComplete() {
          // Upstream completion after an HTTP error is swallowed, because onError has already
          // terminated the observer.
          if (!hasError) {
            observer.onComplete();
          }
        }

        @Override public void onError(Throwable throwable) {
          // An upstream error that follows an HTTP error does not reach the observer; it is
          // wrapped in an AssertionError and sent to the global handler.
          if (!hasError) {
            observer.onError(throwable);
          } else {
            // This should never happen! onNext handles and forwards errors automatically.
            AssertionError assertionError = new AssertionError(
                    "This should never happen! Report as a bug with the full stacktrace.");
            assertionError.initCause(throwable);
            RxJavaPlugins.onError(assertionError);
          }
        }
      }
}
