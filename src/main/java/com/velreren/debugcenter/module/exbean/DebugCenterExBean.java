/*
 * Carries a module id, a list position, an info string and an enabled flag across a Parcel, on top
 * of the ModuleBean fields. The Parcel constructor reads the superclass data first and then these
 * four fields in the same order that writeToParcel writes them, so changing one side without the
 * other shifts every later value.
 */
package com.velreren.debugcenter.module.exbean;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.velreren.video.module.icommunication.ModuleBean;

/**
 *  函数功能描述：模块接口统一数据传递类
 */

public class DebugCenterExBean extends ModuleBean implements Parcelable{

    public static final Parcelable.Creator<DebugCenterExBean> CREATOR =
            new Creator<DebugCenterExBean>() {
                @Override
                public DebugCenterExBean createFromParcel(Parcel in) {
                    return new DebugCenterExBean(in);
                }

                @Override
                public DebugCenterExBean[] newArray(int size) {
                    return new DebugCenterExBean[size];
                }
            };

    /**
     * This field is not written to the parcel, so a bean rebuilt through CREATOR always has a null
     * context.
     */
    public Context context = null;
    public int position = -1;
    public int moduleId = -1;
    public String info = "";
    public boolean enabled = false;

    /**
     * @param in parcel
     */
    public DebugCenterExBean(Parcel in) {
        super(in);
        moduleId = in.readInt();
        position = in.readInt();
        info = in.readString();
        // The boolean travels as a single byte of 1 or 0, and any nonzero byte reads back as true.
        enabled = in.readByte()!=0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(moduleId);
        dest.writeInt(position);
        dest.writeString(info);
        dest.writeByte((byte)(enabled ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
