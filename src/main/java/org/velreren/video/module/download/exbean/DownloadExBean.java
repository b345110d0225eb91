package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 * The bean the video download service and its clients exchange: the action code of a request or
 * a notification.
 */
public class DownloadExBean extends ModuleBean implements Parcelable {

    protected DownloadExBean(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DownloadExBean> CREATOR = new Parcelable.Creator<DownloadExBean>() {
        @Override
        public DownloadExBean createFromParcel(Parcel in) {
            return new DownloadExBean(in);
        }

        @Override
        public DownloadExBean[] newArray(int size) {
            return new DownloadExBean[size];
        }
    };
}
