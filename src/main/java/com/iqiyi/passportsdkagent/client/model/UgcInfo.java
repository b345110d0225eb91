/*
 * Parcelable profile record of counts, verification flags, template choice and identity fields, so
 * it can be written to and rebuilt from a Parcel. The Parcel constructor reads fields in exactly
 * the order writeToParcel writes them, and CREATOR lets the framework rebuild instances through
 * that constructor.
 */
package com.iqiyi.passportsdkagent.client.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UgcInfo implements Parcelable {
    public static final String SPACE_NORMAL = "1";
    public static final String SPACE_SUPER  = "2";

    public String code;
    public int friendsFollow;
    public int friendsFans;
    public String creditTotal;
    public int videos;
    public int isVerify;
    public String spaceShowTemplate;
    public int verify_type;
    public int friendsType;
    public String uid;
    public String uname;
    public String avatar;
    public int publishVideoCount;

    /**
     * Public construction defaults the template to SPACE_NORMAL; the Parcel path skips this
     * default and keeps whatever string was written, null included.
     */
    public UgcInfo() {
        this.spaceShowTemplate = SPACE_NORMAL;
    }

    /**
     * Reads must mirror writeToParcel one for one: adding, dropping or reordering a field on only
     * one side shifts every later value, e.g. swapping the videos and isVerify writes would swap
     * their values on read.
     */
    protected UgcInfo(Parcel in) {
        code = in.readString();
        friendsFollow = in.readInt();
        friendsFans = in.readInt();
        creditTotal = in.readString();
        videos = in.readInt();
        isVerify = in.readInt();
        spaceShowTemplate = in.readString();
        verify_type = in.readInt();
        friendsType = in.readInt();
        uid = in.readString();
        uname = in.readString();
        avatar = in.readString();
        publishVideoCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeInt(friendsFollow);
        dest.writeInt(friendsFans);
        dest.writeString(creditTotal);
        dest.writeInt(videos);
        dest.writeInt(isVerify);
        dest.writeString(spaceShowTemplate);
        dest.writeInt(verify_type);
        dest.writeInt(friendsType);
        dest.writeString(uid);
        dest.writeString(uname);
        dest.writeString(avatar);
        dest.writeInt(publishVideoCount);
    }

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UgcInfo> CREATOR = new Creator<UgcInfo>() {
        @Override
        public UgcInfo createFromParcel(Parcel source) {
            return new UgcInfo(source);
        }

        @Override
        public UgcInfo[] newArray(int size) {
            return new UgcInfo[size];
        }
    };
}
