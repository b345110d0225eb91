package com.iqiyi.selmeno;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs a Retrofit call asynchronously for each subscriber and relays the single Response, then
 * completion, to that observer. The disposable handed to onSubscribe is also the enqueue callback.
 * Disposing it cancels the cloned call, and each callback checks for cancellation before
 * signalling.
 */
final class CallObservable<T> extends Observable<Response<T>> {
      private final Call<T> call;

      CallObservable(Call<T> call) {
        this.call = call;
      }

      @Override protected void subscribeActual(Observer<? super Response<T>> observer) {
        // Since Call is a one-shot type, clone it for each new observer.
        Call<T> call = this.call.clone();
        CallEnqueueDisposable<T> disposable = new CallEnqueueDisposable<>(call, observer);
        // onSubscribe comes before enqueue so the observer can dispose, and so cancel the call,
        // before any callback fires.
        observer.onSubscribe(disposable);
        call.enqueue(disposable);
      }

      static final class CallEnqueueDisposable<T> implements Disposable, Callback<T> {
        private final Call<?> call;
        private final Observer<? super Response<T>> observer;
        /**
         * Set once onComplete has been sent, so a throw after that point goes to the global
         * handler instead of producing a second terminal signal.
         */
        boolean completed = false;

        CallEnqueueDisposable(Call<?> call, Observer<? super Response<T>> observer) {
          this.call = call;
          this.observer = observer;
        }

        @Override public void onResponse(Call<T> call, Response<T> response) {
          // A response that arrives after disposal is dropped silently.
          if (call.isCanceled()) return;

          try {
            observer.onNext(response);

            if (!call.isCanceled()) {
              completed = true;
              observer.onComplete();
            }
          } catch (Throwable t) {
            // When onNext or onComplete throws, the error goes to RxJavaPlugins after completion
            // and is dropped after cancellation; otherwise the observer gets onError.
            if (completed) {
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

        @Override public void onFailure(Call<T> call, Throwable t) {
          if (call.isCanceled()) return;

          try {
            observer.onError(t);
          } catch (Throwable inner) {
            // throwIfFatal rethrows VM-level errors such as OutOfMemoryError; any other failure is
            // bundled with the original one and reported globally.
            Exceptions.throwIfFatal(inner);
            RxJavaPlugins.onError(new CompositeException(t, inner));
          }
        }

        @Override
          public void dispose() {
            call.cancel();
          }

          @Override
          public boolean isDisposed() {
            return call.isCanceled();
          }
        }
}
