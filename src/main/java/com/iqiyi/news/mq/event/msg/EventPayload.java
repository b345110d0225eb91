/*
 * Parcelable envelope that carries a ProcessEvent together with a sticky flag; ParcelCodec writes
 * and reads the event itself, and CREATOR rebuilds instances on the receiving side.
 */
package com.iqiyi.news.mq.event.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.selmeno.ParcelCodec;

public class EventPayload implements Parcelable {

    /**
     * Left package-private for EventPayload$1, which fills the empty object through
     * readFromParcel.
     */
    EventPayload() {
    }

    public ProcessEvent event;

    public boolean sticky;

    public EventPayload(ProcessEvent event, boolean sticky) {
        this.event = event;
        this.sticky = sticky;
    }

    public void readFromParcel(Parcel source) {
        sticky = source.readInt() != 0;
        event = (ProcessEvent) ParcelCodec.readPayload(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (sticky ? 1 : 0));
        ParcelCodec.writePayload(dest, event);
    }

    public static final Parcelable.Creator<EventPayload> CREATOR = new EventPayload$1();
}
