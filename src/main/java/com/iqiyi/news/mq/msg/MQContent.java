/*
 * Base parcel layout shared by messages and replies: a payload encoded by ParcelCodec, then an
 * optional binder preceded by a 1/0 flag. Subclasses call super first in both directions, so this
 * part always leads the parcel.
 */
package com.iqiyi.news.mq.msg;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.apmq.MQBinderContext;
import com.iqiyi.selmeno.ParcelCodec;
import com.iqiyi.selmeno.RemoteHandler;

public class MQContent implements Parcelable {
    public Object payload;
    public RemoteHandler binder;

    public void readFromParcel(Parcel in) {
        payload = ParcelCodec.readPayload(in);
        // On the read side the raw binder is turned back into a RemoteHandler through
        // MQBinderContext.asInterface.
        if (in.readInt() == 1) {
            binder = MQBinderContext.asInterface(in.readStrongBinder());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelCodec.writePayload(dest, payload);
        // Only a handler that is also an IInterface can supply a binder; any other is sent as
        // absent, and the receiver gets a null binder.
        if (binder != null && binder instanceof IInterface) {
            dest.writeInt(1);
            dest.writeStrongBinder(((IInterface) binder).asBinder());
        } else {
            dest.writeInt(0);
        }
    }

    public static final Parcelable.Creator<MQContent> CREATOR =
            new Parcelable.Creator<MQContent>() {
                @Override
                public MQContent createFromParcel(Parcel in) {
                    MQContent content = new MQContent();
                    content.readFromParcel(in);
                    return content;
                }

                @Override
                public MQContent[] newArray(int size) {
                    return new MQContent[size];
                }
            };
}
