/*
 * A Parcelable holding one flag and two strings. They are written and read in the same order: the
 * flag as a single byte, then firstText, then secondText.
 */
package com.iqiyi.passportsdk.interflow.core;

import android.os.Parcel;
import android.os.Parcelable;

public class InterflowObj implements Parcelable {

    public boolean flag;
    public String firstText;
    public String secondText;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean travels as a byte, and the reading constructor treats any nonzero byte as
        // true.
        dest.writeByte(this.flag ? (byte) 1 : (byte) 0);
        dest.writeString(this.firstText);
        dest.writeString(this.secondText);
    }

    public InterflowObj() {
    }

    /**
     * The reads must stay in the order they were written, or the two strings end up in each
     * other's fields.
     */
    protected InterflowObj(Parcel in) {
        this.flag = in.readByte() != 0;
        this.firstText = in.readString();
        this.secondText = in.readString();
    }

    public static final Parcelable.Creator<InterflowObj> CREATOR = new Parcelable.Creator<InterflowObj>() {
        public InterflowObj createFromParcel(Parcel source) {
            return new InterflowObj(source);
        }

        public InterflowObj[] newArray(int size) {
            return new InterflowObj[size];
        }
    };
}
