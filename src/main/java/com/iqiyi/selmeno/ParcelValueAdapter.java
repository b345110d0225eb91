/*
 * A stateless content adapter that stores a body with Parcel.writeValue and restores it with
 * readValue; since it holds no state, the single shared INSTANCE is enough.
 */
package com.iqiyi.selmeno;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.iqiyi.apmq.codec.MQContentAdapter;

public class ParcelValueAdapter implements MQContentAdapter {
    public static final ParcelValueAdapter INSTANCE = new ParcelValueAdapter();

    @Override
    public Object decode(@NonNull Parcel in) {
        // The loader of this class is the one used to resolve the classes of values that are read
        // back.
        return in.readValue(ParcelValueAdapter.class.getClassLoader());
    }

    @Override
    public void encode(@NonNull Parcel out, @NonNull Object body) {
        out.writeValue(body);
    }
}
