/*
 * One pingback event carrying a name, a priority, a timestamp and an enabled flag, built through
 * Builder and passed between processes as a Parcelable. The Builder fills in the current time when
 * no timestamp was set, and the parcel constructor reads the fields in exactly the order
 * writeToParcel writes them.
 */
package com.iqiyi.qiyipingback.base;

import android.os.Parcel;
import android.os.Parcelable;

public class PingBackData implements Parcelable {
    String eventName;
    int priority = 0;
    Long timestamp;
    boolean enabled;

    PingBackData(String eventName, Long timestamp, boolean enabled, int priority) {
        this.eventName = eventName;
        this.timestamp = timestamp;
        this.enabled = enabled;
        this.priority = priority;
    }

    public String getEventName() {
        return eventName;
    }

    public int getPriority() {
        return priority;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public static class Builder {
        String eventName;
        /**
         * Zero marks "not set"; build() replaces it with the current time.
         */
        Long timestamp = 0L;
        boolean enabled = false;
        int priority = 0;

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public PingBackData build() {
            // setTimestamp must not be given null, because this comparison unboxes the value.
            // build() stores the chosen time back in the Builder, so a second build() reuses it
            // rather than reading the clock again. Example: leaving the timestamp unset yields the
            // current time, while setTimestamp(1500L) keeps 1500.
            if (timestamp == 0L) {
                timestamp = System.currentTimeMillis();
            }
            return new PingBackData(eventName, timestamp, enabled, priority);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // the timestamp is written last
        dest.writeString(eventName);
        // enabled travels as a single byte and is read back with nonzero meaning true.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(priority);
        // writeValue tags the type, so a null timestamp survives the round trip and readValue
        // returns null for it.
        dest.writeValue(timestamp);
    }

    protected PingBackData(Parcel in) {
        eventName = in.readString();
        enabled = in.readByte() != 0;
        priority = in.readInt();
        timestamp = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Leaves eventName and timestamp null, so getTimestamp returns null until the fields are set.
     */
    public PingBackData() {

    }

    public static final transient Creator<PingBackData> CREATOR = new Creator<PingBackData>() {
        @Override
        public PingBackData createFromParcel(Parcel in) {
            return new PingBackData(in);
        }

        @Override
        public PingBackData[] newArray(int size) {
            return new PingBackData[size];
        }
    };
}
