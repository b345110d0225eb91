/*
 * Parcelable envelope that travels through ModuleManagerAidl: the target module's name, an
 * optional binder to reply through, and the ModuleBean to deliver. HostService reads the three
 * getters to pick the module, forward the bean and, when a binder is present, answer through
 * CallbackAidl.
 */
package org.velreren.video.module.icommunication.ipc;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.iqiyi.selmeno.Logger;

import org.velreren.video.module.icommunication.ModuleBean;

public class IPCRequest<T extends ModuleBean> implements Parcelable {

    private String moduleName;

    private T bean;

    private IBinder callbackBinder;

    public IBinder getCallbackBinder() {
        return callbackBinder;
    }

    public T getBean() {
        return bean;
    }

    public String getModuleName() {
        return moduleName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor: name, binder, then class name and
        // bean; the reader skips the bean when the class name it reads is null or empty.
        dest.writeString(moduleName);
        dest.writeStrongBinder(callbackBinder);
        if (bean != null) {
            // The class name is written first so the reader can find a ClassLoader that knows the
            // bean's concrete type.
            dest.writeString(bean.getClass().getName());
            dest.writeParcelable(bean, flags);
        }
    }

    public IPCRequest(Parcel in) {
        moduleName = in.readString();
        callbackBinder = in.readStrongBinder();
        String beanClass = in.readString();
        try {
            if (!TextUtils.isEmpty(beanClass)) {
                // Class.forName resolves the name with this class's loader; if it fails, the
                // exception is logged and bean stays null.
                this.bean = (T) in.readParcelable(Class.forName(beanClass).getClassLoader());
            }
        } catch (ClassNotFoundException e) {
            Logger.logException("ModuleManager", "error=", e);
        }
    }

    public static final Creator<IPCRequest> CREATOR =
            new Creator<IPCRequest>() {
                @Override
                public IPCRequest createFromParcel(Parcel source) {
                    return new IPCRequest(source);
                }

                @Override
                public IPCRequest[] newArray(int size) {
                    return new IPCRequest[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        try {
            // Any failure here, such as a null bean, falls back to Object's default string.
            return "toModule:" + moduleName + "mAction:" + bean.getAction() + "className:" + bean.getClass().getName();
        } catch (Exception e) {
            Logger.logException("ModuleManager", "error=", e);
        }
        return super.toString();
    }
}
