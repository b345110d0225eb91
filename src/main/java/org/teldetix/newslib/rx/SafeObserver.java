/*
 * Observer base that keeps the subscription handed to onSubscribe and doubles as its Disposable,
 * so callers can cancel through the observer itself; onComplete runs the onCompleted hook and then
 * disposes, and isDisposed reports true until a subscription arrives.
 */
package org.teldetix.newslib.rx;

import android.support.annotation.Keep;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

@Keep
public abstract class SafeObserver<T> implements Observer<T>, Disposable {

    Disposable mDisposable;

    public void onCompleted() {

    }

    @Override
    public void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    @Override
    public void onComplete() {
        onCompleted();
        dispose();
    }

    @Override
    public void dispose() {
        if(mDisposable!=null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public boolean isDisposed() {
        return mDisposable==null || mDisposable.isDisposed();
    }

}
