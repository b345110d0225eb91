/*
 * Runs a Retrofit call with a blocking execute on whichever thread subscribes, then relays the
 * Response and completion, checking for cancellation before each signal. The disposable cancels
 * the cloned call, so disposing during execute cancels the request and suppresses the signals that
 * would follow.
 */
package com.iqiyi.selmeno;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.Call;
import retrofit2.Response;

final class SyncCallObservable<T> extends Observable<Response<T>> {
      private final Call<T> call;

      SyncCallObservable(Call<T> call) {
        this.call = call;
      }

      @Override protected void subscribeActual(Observer<? super Response<T>> observer) {
        // Since Call is a one-shot type, clone it for each new observer.
        Call<T> call = this.call.clone();
        // onSubscribe comes before execute so the observer can dispose before the blocking request
        // starts.
        observer.onSubscribe(new SyncCallDisposable(call));
        // Marks that onComplete has been sent, so a later throw goes to the global handler instead
        // of producing a second terminal signal.
        boolean completedOrDisposed = false;
        try {
          Response<T> response = call.execute();
          if (!call.isCanceled()) {
            observer.onNext(response);
          }
          if (!call.isCanceled()) {
            completedOrDisposed = true;
            observer.onComplete();
          }
        } catch (Throwable t) {
          // Fatal errors are rethrown at once; other errors raised after cancellation are dropped,
          // because the observer has already disposed.
          Exceptions.throwIfFatal(t);
          if (completedOrDisposed) {
            RxJavaPlugins.onError(t);
          } else if (!call.isCanceled()) {
            try {
              observer.onError(t);
            } catch (Throwable inner) {
              Exceptions.throwIfFatal(inner);
              RxJavaPlugins.onError(new CompositeException(t, inner));
            }
          }
        }
      }

      static final class SyncCallDisposable implements Disposable {
        private final Call<?> call;

        SyncCallDisposable(Call<?> call) {
          this.call = call;
        }

        @Override public void dispose() {
          call.cancel();
        }

        @Override public boolean isDisposed() {
          return call.isCanceled();
        }
      }
}
