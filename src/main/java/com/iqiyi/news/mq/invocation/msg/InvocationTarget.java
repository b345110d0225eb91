/*
 * Sends a pair of classes through a parcel by name: a required type and an optional extraType. On
 * read, both are rebuilt through Reflector.forName, and a presence int ahead of extraType means an
 * absent one costs no string.
 */
package com.iqiyi.news.mq.invocation.msg;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.iqiyi.selmeno.Reflector;

public class InvocationTarget implements Parcelable {

    public Class<?> type;
    public Class<?> extraType;

    InvocationTarget() {
    }

    public InvocationTarget(@NonNull Class<?> type, @Nullable Class<?> extraType) {
        this.type = type;
        this.extraType = extraType;
    }

    public void readFromParcel(Parcel in) {
        type = Reflector.forName(in.readString()).getWrappedClass();
        // Pairs with the 1/0 flag from writeToParcel. For a type of String with no extraType, the
        // parcel holds "java.lang.String" then 0, and extraType stays null.
        if (in.readInt() != 0) {
            extraType = Reflector.forName(in.readString()).getWrappedClass();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type is required: its name is written unconditionally, before the extraType flag.
        dest.writeString(type.getName());
        if (extraType != null) {
            dest.writeInt(1);
            dest.writeString(extraType.getName());
        } else {
            dest.writeInt(0);
        }
    }

    public static final Creator<InvocationTarget> CREATOR = new Creator<InvocationTarget>() {
        @Override
        public InvocationTarget createFromParcel(Parcel in) {
            InvocationTarget vars = new InvocationTarget();
            vars.readFromParcel(in);
            return vars;
        }

        @Override
        public InvocationTarget[] newArray(int size) {
            return new InvocationTarget[size];
        }
    };
}
