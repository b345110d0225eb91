/*
 * Holds a user's creator profile (follow, fan and work counts, verification fields, space template
 * and identity strings) and passes it between Android components through Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. publishVideoCount
 * comes last in both, even though it is declared before uid.
 */
package com.iqiyi.passportsdk.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UgcInfo implements Parcelable{

    public String code;

    public int friendsFollow;// 关注数
    public int friendsFans;  // 粉丝数
    public String creditTotal;   // 等级
    public int videos; // 作品数
    public int isVerify;
    /**
     * Starts as SPACE_NORMAL only for objects built with the no-arg constructor. A copy rebuilt
     * from a Parcel takes whatever string was written, which may be null.
     */
    public String spaceShowTemplate = SPACE_NORMAL;  // 空间展示模板
    public static final String SPACE_NORMAL = "1";
    public static final String SPACE_SUPER = "2";
    public int verify_type; // 达人类型
    public int friendsType; // 达人认证类型
    public int publishVideoCount;


    public String uid; //user's qid
    public String uname; //user's nickname
    public String avatar; //user's avatar logo url

    public UgcInfo(){}

    /**
     * Reads in the same sequence writeToParcel writes. A new field must be appended at the same
     * position in both methods, or every later value is read into the wrong field.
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

    public static final Creator<UgcInfo> CREATOR = new Creator<UgcInfo>() {
        @Override
        public UgcInfo createFromParcel(Parcel in) {
            return new UgcInfo(in);
        }

        @Override
        public UgcInfo[] newArray(int size) {
            return new UgcInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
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
}
