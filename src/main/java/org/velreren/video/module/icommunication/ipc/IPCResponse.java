/*
 * Holds one result on its way back across a binder, either a Parcelable or a Serializable, and
 * parcelableFlag records which setter ran last. HostService fills it, the ModuleManagerAidl and
 * CallbackAidl stubs write and read it, and AidlCallBack uses hasParcelable to choose which getter
 * to pass to the local callback.
 */
package org.velreren.video.module.icommunication.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.iqiyi.selmeno.Logger;

import java.io.Serializable;

public class IPCResponse<T extends Parcelable, V extends Serializable> implements Parcelable {

    private T parcelable;

    private V serializable;

    private boolean parcelableFlag = false;

    public IPCResponse() {
    }

    IPCResponse(Parcel dest) {
        // The read order mirrors writeToParcel: the flag, then the class name and Parcelable when
        // the flag is 1, then the Serializable slot, which is always present and may hold null.
        parcelableFlag = dest.readInt() == 1;
        if (parcelableFlag) {
            String parcelClass = dest.readString();
            try {
                this.parcelable = dest.readParcelable(Class.forName(parcelClass).getClassLoader());
            } catch (ClassNotFoundException e) {
                Logger.logException("ModuleManager", "error=", e);
            }
        }
        serializable = (V) dest.readSerializable();
    }

    public static final Creator<IPCResponse> CREATOR =
            new Creator<IPCResponse>() {
                @Override
                public IPCResponse createFromParcel(Parcel source) {
                    return new IPCResponse(source);
                }

                @Override
                public IPCResponse[] newArray(int size) {
                    return new IPCResponse[size];
                }
            };

    public T getParcelable() {
        return parcelable;
    }

    public void setParcelable(T parcelable) {
        // Setting one kind flips the flag but does not clear the other field, and writeToParcel
        // still writes the Serializable slot.
        parcelableFlag = true;
        this.parcelable = parcelable;
    }

    public V getSerializable() {
        return serializable;
    }

    public void setSerializable(V serializable) {
        parcelableFlag = false;
        this.serializable = serializable;
    }

    public boolean hasParcelable() {
        return parcelableFlag;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes out as 1 only when a Parcelable is really present, so a response set with
        // null arrives with hasParcelable false.
        dest.writeInt(parcelableFlag && parcelable != null ? 1 : 0);
        if (parcelableFlag && parcelable != null) {
            dest.writeString(parcelable.getClass().getName());
            dest.writeParcelable(parcelable, flags);
        }
        dest.writeSerializable(serializable);
    }
}
