/*
 * Contract for writing an object into a Parcel and reading it back in matching order.
 */
package com.iqiyi.news.mq.codec;

import android.os.Parcel;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

@Keep
public interface MQContentAdapter<T> {

    void encode(@NonNull Parcel dest, @NonNull T obj);

    Object decode(@NonNull Parcel dest);
}
