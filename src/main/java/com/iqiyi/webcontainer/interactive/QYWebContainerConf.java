package com.iqiyi.webcontainer.interactive;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base settings of the web container. The page, title and bridge fields are parceled by the
 * subclass; this class parcels only the extra texts, the button positions and the VIP button
 * drawable, ahead of the subclass's block.
 */
public abstract class QYWebContainerConf implements Parcelable {
    public boolean lockTitleText;
    public String loadUrl;
    public String titleText;
    public String primaryExtraText;
    public String secondaryExtraText;
    public String bridgerClassName;
    public String bridgerClassPackageClassName;
    public int titleBarStyle;
    public int navigationBarCloseBtnPos;
    public int navigationBarFinishBtnPos;
    public int vipNavigationBarFinishBtnDrawableLeft = -1;
    public int navigationBarCloseBtnColor;

    protected QYWebContainerConf() {
    }

    protected QYWebContainerConf(Parcel parcel) {
        primaryExtraText = parcel.readString();
        secondaryExtraText = parcel.readString();
        navigationBarCloseBtnPos = parcel.readInt();
        navigationBarFinishBtnPos = parcel.readInt();
        vipNavigationBarFinishBtnDrawableLeft = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(primaryExtraText);
        parcel.writeString(secondaryExtraText);
        parcel.writeInt(navigationBarCloseBtnPos);
        parcel.writeInt(navigationBarFinishBtnPos);
        parcel.writeInt(vipNavigationBarFinishBtnDrawableLeft);
    }
}
