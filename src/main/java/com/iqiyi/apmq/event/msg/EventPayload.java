/*
 * Wraps an event as a Parcelable by pairing an enabled flag with a Tagged payload. The payload is
 * written and read through ParcelCodec, and readFromParcel must read the fields in the same order
 * that writeToParcel writes them.
 */
package com.iqiyi.apmq.event.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.selmeno.ParcelCodec;
import com.iqiyi.selmeno.Tagged;

/**
 * wrapper for an event
 */
public class EventPayload implements Parcelable {

    public boolean enabled;
    public Tagged payload;

    /**
     * Package-private, so outside this package instances come only from CREATOR.
     */
    EventPayload() {
    }

    public void readFromParcel(Parcel source) {
        // Any nonzero value reads as true. The flag is read before the payload, as it was written.
        this.enabled = source.readInt() != 0;
        this.payload = (Tagged) ParcelCodec.readPayload(source);
    }

    public static final Creator<EventPayload> CREATOR = new Creator<EventPayload>() {
        @Override
        public EventPayload createFromParcel(Parcel source) {
            EventPayload object = new EventPayload();
            object.readFromParcel(source);
            return object;
        }

        @Override
        public EventPayload[] newArray(int size) {
            return new EventPayload[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 1 for enabled and 0 otherwise.
        dest.writeByte((byte) (this.enabled ? 1 : 0));
        ParcelCodec.writePayload(dest, this.payload);
    }
}
