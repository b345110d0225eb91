/*
 * Adapter that hands objects to Parcel.writeValue and reads them back with readValue using this
 * class's loader, so only value kinds Parcel itself supports can pass through.
 */
package com.iqiyi.news.mq.codec;

import android.os.Parcel;
import android.support.annotation.NonNull;

public class DefaultContentAdapter implements MQContentAdapter {

    public static final DefaultContentAdapter INSTANCE = new DefaultContentAdapter();

    @Override
    public void encode(@NonNull Parcel dest, @NonNull Object obj) {
        dest.writeValue(obj);
    }

    @Override
    public Object decode(@NonNull Parcel source) {
        return source.readValue(DefaultContentAdapter.class.getClassLoader());
    }
}
