package org.teldetix.video.qimo;

import android.os.Parcel;

/**
 * Booleans in the cast beans' parcels: one byte, 1 for true and 0 for false.
 */
public class ParcelTool {

    public static void writeBooleanToParcel(Parcel dest, boolean value) {
        dest.writeByte((byte) (value ? 1 : 0));
    }

    public static boolean readBooleanFromParcel(Parcel in) {
        return in.readByte() != 0;
    }
}
