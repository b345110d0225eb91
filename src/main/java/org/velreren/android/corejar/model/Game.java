/*
 * Carries the details of a game or app offered for download or play, as a Parcelable so it can
 * travel between Android components. The Parcel constructor rebuilds an instance field by field,
 * writeToParcel flattens it, and CREATOR hands the framework both directions. The write and read
 * sides must keep the same field order and types.
 */
package org.velreren.android.corejar.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Game implements Parcelable {

    public String qipu_id; //游戏对应的频道qiputext

    public String appGiftId; //游戏礼包id

    public String appName;

    public String appDownloadUrl;

    public String appImgaeUrl;

    public String appPackageName;

    public long appPackageSize;

    public String appVersionName;

    public int appVersionCode;

    public String appType; 

    public String md5; 

    public String appPath;

    public String recomType; //推荐类型

    public String tunnelData;

    public String taskid;

    public int exitShowInstall;

    //H5游戏地址
    public String h5Url;

    public Game() {
    }

    /**
     * Reads values in exactly the order and types that writeToParcel writes them. Adding, removing
     * or reordering a field on only one side shifts every later read, so each following field gets
     * the wrong value.
     */
    public Game(Parcel in) {
        this.qipu_id = in.readString();
        this.appGiftId = in.readString();
        this.appName = in.readString();
        this.appDownloadUrl = in.readString();
        this.appImgaeUrl = in.readString();
        this.appPackageName = in.readString();
        this.appPackageSize = in.readLong();
        this.appVersionName = in.readString();
        this.appVersionCode = in.readInt();
        this.appType = in.readString();
        this.md5 = in.readString();
        this.appPath = in.readString();
        this.recomType = in.readString();
        this.tunnelData = in.readString();
        this.taskid = in.readString();
        this.exitShowInstall = in.readInt();
        this.h5Url = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(qipu_id);
        dest.writeString(appGiftId);
        dest.writeString(appName);
        dest.writeString(appDownloadUrl);
        dest.writeString(appImgaeUrl);
        dest.writeString(appPackageName);
        dest.writeLong(appPackageSize);
        dest.writeString(appVersionName);
        dest.writeInt(appVersionCode);
        dest.writeString(appType);
        dest.writeString(md5);
        dest.writeString(appPath);
        dest.writeString(recomType);
        dest.writeString(tunnelData);
        dest.writeString(taskid);
        dest.writeInt(exitShowInstall);
        dest.writeString(h5Url);
    }

    /**
     * The framework calls createFromParcel to rebuild a Game from a Parcel, and newArray to
     * allocate typed arrays of them.
     */
    public static final Parcelable.Creator<Game> CREATOR = new Parcelable.Creator() {

        @Override
        public Game createFromParcel(Parcel in) {
            return new Game(in);
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };
}
