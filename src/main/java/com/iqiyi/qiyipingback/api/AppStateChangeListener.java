/*
 * Abstract callback told whether the app is now in the foreground, made Parcelable so it can be
 * passed through IPingbackManager calls. It writes nothing to the parcel and reads nothing back.
 */
package com.iqiyi.qiyipingback.api;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class AppStateChangeListener implements Parcelable {
    public abstract void onStateChanged(boolean foreground);

    protected AppStateChangeListener(Parcel in) {
    }

    public AppStateChangeListener() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<AppStateChangeListener> CREATOR = new Creator<AppStateChangeListener>() {
        @Override
        public AppStateChangeListener createFromParcel(final Parcel in) {
            // The receiving side gets a fresh anonymous subclass whose onStateChanged is empty, so
            // invoking it there has no effect.
            return new AppStateChangeListener(in) {
                @Override
                public void onStateChanged(boolean foreground) {

                }
            };
        }

        @Override
        public AppStateChangeListener[] newArray(int size) {
            return new AppStateChangeListener[size];
        }
    };
}
