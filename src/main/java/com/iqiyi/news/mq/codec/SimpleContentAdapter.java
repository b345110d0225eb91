/*
 * Adapter that writes only the object's class name and, on decode, makes a new object of that
 * class through Reflector, so no field values cross the Parcel.
 */
package com.iqiyi.news.mq.codec;

import android.os.Parcel;
import android.support.annotation.NonNull;

import com.iqiyi.selmeno.Reflector;

public class SimpleContentAdapter<T> implements MQContentAdapter<T> {

    @Override
    public T decode(@NonNull Parcel dest) {
        String className = dest.readString();
        Object o = Reflector.forName(className).newInstance();
        if (null != o) {
            return (T) o;
        }
        // Reached when Reflector yields null for the recorded class name.
        throw new IllegalStateException("SimpleContentAdapter ERROR!");
    }

    @Override
    public void encode(@NonNull Parcel dest, @NonNull T obj) {
        Class clazz = obj.getClass();
        String className = clazz.getName();
        dest.writeString(className);
    }
}
