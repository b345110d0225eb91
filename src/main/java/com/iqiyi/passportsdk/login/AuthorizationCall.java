package com.iqiyi.passportsdk.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the authorization page is opened for, handed to it as the "INTENT_LOGINCALL" extra and kept
 * in AccountManager for the result: action 1 a web login (value is its callback URL), 0 and 2 a
 * new device (deviceId, pictureTips), 3 another app (value is its package), 4 a device with a
 * picture and a message (devicePic, deviceMsg).
 */
public class AuthorizationCall implements Parcelable {
    public int action;
    public String value;
    public String deviceId;
    public String pictureTips;
    public String devicePic;
    public String deviceMsg;

    public AuthorizationCall() {
    }

    protected AuthorizationCall(Parcel in) {
        action = in.readInt();
        value = in.readString();
        deviceId = in.readString();
        pictureTips = in.readString();
        devicePic = in.readString();
        deviceMsg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(action);
        dest.writeString(value);
        dest.writeString(deviceId);
        dest.writeString(pictureTips);
        dest.writeString(devicePic);
        dest.writeString(deviceMsg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AuthorizationCall> CREATOR = new Creator<AuthorizationCall>() {
        @Override
        public AuthorizationCall createFromParcel(Parcel in) {
            return new AuthorizationCall(in);
        }

        @Override
        public AuthorizationCall[] newArray(int size) {
            return new AuthorizationCall[size];
        }
    };
}
