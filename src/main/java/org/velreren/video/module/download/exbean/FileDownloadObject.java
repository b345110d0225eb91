package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file the download core fetches: its id, source url and file name in the download
 * directory, its size and bytes done, and its status code (-1 waiting, 0 default, 1 downloading,
 * 2 finished, 3 failed, 4 starting, 5 pausing, as DownloadObject codes them).
 */
public class FileDownloadObject implements Parcelable {
    public String id;
    public String url;
    public String fileName;
    public long fileSize;
    public long completeSize;
    public int status;
    public String errorCode;

    public FileDownloadObject(String id, String url, String fileName) {
        this.id = id;
        this.url = url;
        this.fileName = fileName;
    }

    protected FileDownloadObject(Parcel in) {
        id = in.readString();
        url = in.readString();
        fileName = in.readString();
        fileSize = in.readLong();
        completeSize = in.readLong();
        status = in.readInt();
        errorCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        dest.writeLong(completeSize);
        dest.writeInt(status);
        dest.writeString(errorCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<FileDownloadObject> CREATOR = new Parcelable.Creator<FileDownloadObject>() {
        @Override
        public FileDownloadObject createFromParcel(Parcel in) {
            return new FileDownloadObject(in);
        }

        @Override
        public FileDownloadObject[] newArray(int size) {
            return new FileDownloadObject[size];
        }
    };
}
