package com.iqiyi.selmeno;

import android.support.annotation.Nullable;

/**
 * Callback for data changes. The value passed may be null.
 */
public interface ValueObserver<T> {
    /**
     * Called when the data is changed.
     * @param t  The new data
     */
    void onChanged(@Nullable T t);
}
