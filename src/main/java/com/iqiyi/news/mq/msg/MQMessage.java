/*
 * A message sent between processes: an action name, the payload and binder from MQContent, four
 * flags, and optional source, target and filter. The constructor records the sending process as
 * source. The parcel holds MQContent first, then action, then the flag bytes in the order reply,
 * oneWay, highPriority, persistent, then each process field behind a 1/0 presence int.
 * readFromParcel must mirror writeToParcel exactly, or every later field shifts.
 */
package com.iqiyi.news.mq.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.news.mq.util.ProcessUtil;

public class MQMessage extends MQContent {
    public String action;
    public boolean reply;
    public boolean oneWay;
    /**
     * A non-null target makes ProcessFilter.isSingleTarget true.
     */
    public ProcessInfo target;
    public ProcessInfo source;
    public ProcessFilter filter;
    /** Asks the host to skip its running-process check before connecting to the target. */
    public boolean highPriority;
    public boolean persistent;

    MQMessage() {
    }

    public MQMessage(String action, Object payload) {
        // Whoever constructs the message is recorded as its source, via
        // ProcessUtil.getCurrentProcess.
        this.source = ProcessUtil.getCurrentProcess();
        this.reply = false;
        this.action = action;
        this.payload = payload;
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        action = in.readString();
        reply = in.readByte() != 0;
        oneWay = in.readByte() != 0;
        highPriority = in.readByte() != 0;
        persistent = in.readByte() != 0;
        if (in.readInt() == 1) {
            // Uses this class's loader to resolve the parcelable's class name.
            source = in.readParcelable(MQMessage.class.getClassLoader());
        }
        if (in.readInt() == 1) {
            target = in.readParcelable(MQMessage.class.getClassLoader());
        }
        if (in.readInt() == 1) {
            filter = in.readParcelable(MQMessage.class.getClassLoader());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(action);
        dest.writeByte((byte) (reply ? 1 : 0));
        dest.writeByte((byte) (oneWay ? 1 : 0));
        dest.writeByte((byte) (highPriority ? 1 : 0));
        dest.writeByte((byte) (persistent ? 1 : 0));
        // Each optional field gets its own flag, so any of the three may be null independently of
        // the others.
        if (source != null) {
            dest.writeInt(1);
            dest.writeParcelable(source, 0);
        } else {
            dest.writeInt(0);
        }
        if (target != null) {
            dest.writeInt(1);
            dest.writeParcelable(target, 0);
        } else {
            dest.writeInt(0);
        }
        if (filter != null) {
            dest.writeInt(1);
            dest.writeParcelable(filter, 0);
        } else {
            dest.writeInt(0);
        }
    }

    public static final Parcelable.Creator<MQMessage> CREATOR =
            new Parcelable.Creator<MQMessage>() {
                @Override
                public MQMessage createFromParcel(Parcel in) {
                    MQMessage msg = new MQMessage();
                    msg.readFromParcel(in);
                    return msg;
                }

                @Override
                public MQMessage[] newArray(int size) {
                    return new MQMessage[size];
                }
            };
}
