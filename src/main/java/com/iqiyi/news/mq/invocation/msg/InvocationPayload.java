/*
 * Carries one reflective call across a parcel: the Method, its arguments and, once run, its
 * result. Fields are written and read in the same order, method then args then result. The codecs
 * for args and result are chosen from the method's metadata, so method must be set before writing.
 */
package com.iqiyi.news.mq.invocation.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.selmeno.MethodParcelUtil;
import com.iqiyi.selmeno.ParcelCodec;

import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Method;

public class InvocationPayload implements Parcelable {
    public Method method;
    public Object[] args;
    /**
     * Stays null until ProxyInstance.handleMessage stores the call's return value.
     */
    public Object result;

    /**
     * Left empty for CREATOR, which fills every field from the parcel.
     */
    InvocationPayload() {
    }

    public InvocationPayload(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public void readFromParcel(Parcel in) {
        method = MethodParcelUtil.readMethod(in);
        args = ParcelCodec.readPayloadArray(in);
        result = ParcelCodec.readPayload(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        MethodParcelUtil.writeMethod(dest, method);
        ParcelCodec.writePayloadArray(dest, args, MethodParcelUtil.getPayloadAdapters(method));
        ParcelCodec.writePayload(dest, result, (AnnotatedElement) method);
    }

    public static final Parcelable.Creator<InvocationPayload> CREATOR = new Parcelable.Creator<InvocationPayload>() {
        @Override
        public InvocationPayload createFromParcel(Parcel in) {
            InvocationPayload payload = new InvocationPayload();
            payload.readFromParcel(in);
            return payload;
        }

        @Override
        public InvocationPayload[] newArray(int size) {
            return new InvocationPayload[size];
        }
    };
}
