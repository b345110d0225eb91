/*
 * Answer to an MQMessage: MQContent's payload and binder plus a status code and text. Code 1 means
 * success; ProxyInstance sends -5 with the exception text when a call fails.
 */
package com.iqiyi.news.mq.msg;

import android.os.Parcel;
import android.os.Parcelable;

public class MQReply extends MQContent {
    public int code;
    public String message;

    MQReply() {
    }

    public MQReply(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public void readFromParcel(Parcel in) {
        super.readFromParcel(in);
        // Read after the MQContent part because writeToParcel calls super first.
        code = in.readInt();
        message = in.readString();
    }

    public boolean isSuccess() {
        // Any code other than 1, negative or not, counts as failure.
        return code == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(code);
        dest.writeString(message);
    }

    public static final Parcelable.Creator<MQReply> CREATOR =
            new Parcelable.Creator<MQReply>() {
                @Override
                public MQReply createFromParcel(Parcel in) {
                    MQReply msg = new MQReply();
                    msg.readFromParcel(in);
                    return msg;
                }

                @Override
                public MQReply[] newArray(int size) {
                    return new MQReply[size];
                }
            };
}
