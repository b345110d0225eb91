/*
 * Parcelable message passed through the download core's binder calls. It carries a type, one
 * FileDownloadObject or a list of them, id strings, a title, a url, a state, a priority and an
 * extras Bundle. writeToParcel writes instances out, and the Parcel constructor rebuilds them
 * through CREATOR, which the AIDL stubs call when the nullable-bean flag is nonzero.
 */
package com.iqiyi.video.download.filedownload.bean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.velreren.video.module.download.exbean.FileDownloadObject;

public class FileDownloadExBean implements Parcelable {
    private int type;
    private FileDownloadObject downloadObject;
    /**
     * ids, downloadObjects, title, url, priority and extras have no setters in this class, so they
     * only get values from the Parcel constructor.
     */
    private List<String> ids;
    private List<FileDownloadObject> downloadObjects;
    private String title;
    private String url;
    private int state;
    private int priority;
    private Bundle extras;

    public FileDownloadExBean() {
    }

    public FileDownloadExBean(int type) {
        this.type = type;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other shifts every later field.
     */
    protected FileDownloadExBean(Parcel in) {
        type = in.readInt();
        downloadObject = in.readParcelable(FileDownloadObject.class.getClassLoader());
        // Lists come back as new ArrayLists, or as null when null was written.
        downloadObjects = in.readArrayList(FileDownloadObject.class.getClassLoader());
        ids = in.readArrayList(String.class.getClassLoader());
        title = in.readString();
        url = in.readString();
        state = in.readInt();
        priority = in.readInt();
        extras = in.readBundle();
    }

    public int getType() {
        return type;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setDownloadObject(FileDownloadObject downloadObject) {
        this.downloadObject = downloadObject;
    }

    public FileDownloadObject getDownloadObject() {
        return downloadObject;
    }

    public List<FileDownloadObject> getDownloadObjects() {
        return downloadObjects;
    }

    public List<String> getIds() {
        return ids;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable, writeList, writeString and writeBundle all accept null, so any field may be
     * unset when the bean is sent.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeParcelable(downloadObject, flags);
        dest.writeList(downloadObjects);
        dest.writeList(ids);
        dest.writeString(title);
        dest.writeString(url);
        dest.writeInt(state);
        dest.writeInt(priority);
        dest.writeBundle(extras);
    }

    public static final Creator<FileDownloadExBean> CREATOR = new Creator<FileDownloadExBean>() {
        @Override
        public FileDownloadExBean createFromParcel(Parcel in) {
            return parseBean(in);
        }

        @Override
        public FileDownloadExBean[] newArray(int size) {
            return newBeanArray(size);
        }

        public FileDownloadExBean parseBean(Parcel in) {
            return new FileDownloadExBean(in);
        }

        public FileDownloadExBean[] newBeanArray(int size) {
            return new FileDownloadExBean[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public int getState() {
        return state;
    }

    public Bundle getExtras() {
        return extras;
    }
}
