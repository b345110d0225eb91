/*
 * Holds one play-history entry (video, album, timing, image and next-episode fields) and moves it
 * between processes as a Parcelable. Every field is public except one boolean, so callers fill it
 * in directly. writeToParcel and the Parcel constructor list the fields in one shared order that
 * differs from the declaration order, and only that shared order decides how the bytes map to
 * fields. PlayRecordExBean writes RC objects singly and as typed lists through CREATOR.
 */
package org.velreren.video.module.playrecord.exbean;

import android.os.Parcel;
import android.os.Parcelable;

public class RC implements Parcelable {

    public int  is3D;
    public int allSet;
    public int terminalId;
    public int channelId;
    /**
     * String fields start as empty strings, so a newly built record has no null strings until a
     * caller or a parcel read sets them.
     */
    public String img = "";
    public String id = "";
    public String albumId = "";
    public long addtime;
    public String videoName = "";
    public String tvId = "";
    public String tvYear = "";
    public long videoPlayTime;
    public long videoDuration;

    public int isSeries;
    public int playMode;
    public String sourceName = "";
    public String videoOrder = "";
    public String userId = "";
    public String videoId = "";
    public String albumName = "";
    public String nextVideoUrl = "";
    public String nextTvid = "";

    public String sc = "";
    public String tvfcs = "";

    /**
     * pc, tPc, pcNext, mode and extraType start at -1 and com at 1 rather than Java's zero
     * default, so a record built with the no-argument constructor carries these values until set.
     */
    public int pc = -1;

    public int tPc = -1;

    public int pcNext = -1;

    public int com = 1;

    public String ppsUrl = "";

    public String img220124 = "";

    public String img180236 = "";

    public String videoImageUrl = "";

    public int keyType;

    public String ctype = "";

    public String subjectId = "";

    /**
     * This private flag has no accessor here; within this class it is read and written only by the
     * parcel methods, as a single byte.
     */
    private boolean flag = false;

    public int mode = -1;
    public String extraA = "";
    public String extraB = "";
    public int extraType = -1;
    public String extraC = "";

    public int playControl;

    public RC() {
    }

    /**
     * Lists most identifying and timing fields for logging; playMode, flag, mode, the extra fields
     * and the is-series state are printed or not exactly as written, and playMode, mode, extraA,
     * extraB, extraC, extraType and flag are left out.
     */
    public String toString() {
        return "RC{" +
                "_img='" + img + '\'' +
                ", id='" + id + '\'' +
                ", tvId='" + tvId + '\'' +
                ", tvYear='" + tvYear + '\'' +
                ", sourceName='" + sourceName + '\'' +
                ", videoOrder='" + videoOrder + '\'' +
                ", videoId='" + videoId + '\'' +
                ", videoName='" + videoName + '\'' +
                ", videoPlayTime=" + videoPlayTime +
                ", videoDuration=" + videoDuration +
                ", albumId='" + albumId + '\'' +
                ", albumName='" + albumName + '\'' +
                ", addtime=" + addtime +
                ", terminalId=" + terminalId +
                ", channelId=" + channelId +
                ", userId='" + userId + '\'' +
                ", nextVideoUrl='" + nextVideoUrl + '\'' +
                ", allSet=" + allSet +
                ", nextTvid='" + nextTvid + '\'' +
                ", isSeries=" + isSeries +
                ", is3D=" + is3D +
                ", _sc='" + sc + '\'' +
                ", tvfcs='" + tvfcs + '\'' +
                ", _pc=" + pc +
                ", t_pc=" + tPc +
                ", _pc_next=" + pcNext +
                ", com=" + com +
                ", pps_url='" + ppsUrl + '\'' +
                ", img220124='" + img220124 + '\'' +
                ", img180236='" + img180236 + '\'' +
                ", videoImageUrl='" + videoImageUrl + '\'' +
                ", keyType=" + keyType +
                ", ctype='" + ctype + '\'' +
                ", subjectId='" + subjectId + '\'' +
                ", playcontrol ='" + playControl + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is a contract with RC(Parcel): for example id, tvId and tvYear are the first
     * three strings on both sides, so inserting a field between them here without the same change
     * there would load tvId into id's neighbour and misalign every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.tvId);
        dest.writeString(this.tvYear);
        dest.writeString(this.sourceName);
        dest.writeString(this.videoOrder);
        dest.writeString(this.videoId);
        dest.writeString(this.videoName);
        dest.writeLong(this.videoPlayTime);
        dest.writeLong(this.videoDuration);
        dest.writeString(this.albumId);
        dest.writeString(this.albumName);
        dest.writeLong(this.addtime);
        dest.writeInt(this.terminalId);
        dest.writeInt(this.channelId);
        dest.writeString(this.userId);
        dest.writeString(this.nextVideoUrl);
        dest.writeInt(this.allSet);
        dest.writeString(this.nextTvid);
        dest.writeInt(this.isSeries);
        dest.writeInt(this.is3D);
        dest.writeInt(this.playMode);
        dest.writeString(this.img);
        dest.writeString(this.sc);
        dest.writeString(this.tvfcs);
        dest.writeInt(this.pc);
        dest.writeInt(this.tPc);
        dest.writeInt(this.pcNext);
        dest.writeInt(this.com);
        dest.writeString(this.ppsUrl);
        dest.writeString(this.img220124);
        dest.writeString(this.img180236);
        dest.writeString(this.videoImageUrl);
        dest.writeInt(this.keyType);
        dest.writeString(this.ctype);
        // The private boolean goes out as one byte, 1 for true and 0 for false, matching the
        // readByte() != 0 test in the constructor.
        dest.writeByte(flag ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mode);
        dest.writeString(this.extraA);
        dest.writeString(this.extraB);
        dest.writeInt(this.extraType);
        dest.writeString(this.extraC);
        dest.writeString(this.subjectId);
        dest.writeInt(this.playControl);
    }

    /**
     * Field initializers run before this body, so the defaults are replaced by whatever was
     * written; a string written as null reads back as null, not as the empty-string default.
     */
    protected RC(Parcel in) {
        this.id = in.readString();
        this.tvId = in.readString();
        this.tvYear = in.readString();
        this.sourceName = in.readString();
        this.videoOrder = in.readString();
        this.videoId = in.readString();
        this.videoName = in.readString();
        this.videoPlayTime = in.readLong();
        this.videoDuration = in.readLong();
        this.albumId = in.readString();
        this.albumName = in.readString();
        this.addtime = in.readLong();
        this.terminalId = in.readInt();
        this.channelId = in.readInt();
        this.userId = in.readString();
        this.nextVideoUrl = in.readString();
        this.allSet = in.readInt();
        this.nextTvid = in.readString();
        this.isSeries = in.readInt();
        this.is3D = in.readInt();
        this.playMode = in.readInt();
        this.img = in.readString();
        this.sc = in.readString();
        this.tvfcs = in.readString();
        this.pc = in.readInt();
        this.tPc = in.readInt();
        this.pcNext = in.readInt();
        this.com = in.readInt();
        this.ppsUrl = in.readString();
        this.img220124 = in.readString();
        this.img180236 = in.readString();
        this.videoImageUrl = in.readString();
        this.keyType = in.readInt();
        this.ctype = in.readString();
        this.flag = in.readByte() != 0;
        this.mode = in.readInt();
        this.extraA = in.readString();
        this.extraB = in.readString();
        this.extraType = in.readInt();
        this.extraC = in.readString();
        this.subjectId = in.readString();
        this.playControl = in.readInt();
    }

    /**
     * The creator forwards to readItem and newItemArray; createTypedArrayList in PlayRecordExBean
     * uses it to rebuild each list element.
     */
    public static final Parcelable.Creator<RC> CREATOR = new Parcelable.Creator<RC>() {
        public RC createFromParcel(Parcel source) {
            return readItem(source);
        }

        public RC[] newArray(int size) {
            return newItemArray(size);
        }

        public RC readItem(Parcel source) {
            return new RC(source);
        }

        public RC[] newItemArray(int size) {
            return new RC[size];
        }
    };
}
