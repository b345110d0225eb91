package com.iqiyi.news.mq.msg;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * One process of the app, named as the system names it: the package name, optionally followed by
 * a ":suffix". Two infos are equal when their names are.
 */
public class ProcessInfo implements Parcelable {
    public String processName;

    public ProcessInfo(String processName) {
        this.processName = processName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ProcessInfo && TextUtils.equals(processName, ((ProcessInfo) o).processName);
    }

    @Override
    public int hashCode() {
        return processName != null ? processName.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ProcessInfo{" + processName + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(processName);
    }

    public static final Parcelable.Creator<ProcessInfo> CREATOR = new Parcelable.Creator<ProcessInfo>() {
        @Override
        public ProcessInfo createFromParcel(Parcel in) {
            return new ProcessInfo(in.readString());
        }

        @Override
        public ProcessInfo[] newArray(int size) {
            return new ProcessInfo[size];
        }
    };
}
