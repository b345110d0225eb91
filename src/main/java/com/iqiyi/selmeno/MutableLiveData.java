/*
 * Widens LiveData's protected postValue and setValue to public so any holder can publish values;
 * both only delegate.
 */
package com.iqiyi.selmeno;

import android.arch.lifecycle.LiveData;

public class MutableLiveData<T> extends LiveData<T> {
        public MutableLiveData() {
        }

        @Override
        public void postValue(T value) {
            super.postValue(value);
        }

        @Override
        public void setValue(T value) {
            super.setValue(value);
        }
}
