package com.iqiyi.apmq.codec;

import android.os.Parcel;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

/**
 * provide ability for context to encode/decode a payload object.
 */
@Keep
public interface MQContentAdapter<T> {
    void encode(@NonNull Parcel dest, @NonNull T t);

    Object decode(@NonNull Parcel in);
}
