/*
 * Binder-side dispatcher for the download interface: onTransact takes each incoming call, checks
 * the interface token, unpacks the arguments and hands them to the abstract methods a subclass
 * implements. Codes 1 and 2 register and unregister a callback binder, code 3 delivers a bean and
 * returns nothing, and code 4 delivers a bean and writes the returned bean into the reply.
 */
package com.iqiyi.video.download.ipc.aidl;

import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import org.velreren.video.module.download.exbean.DownloadExBean;

public abstract class IDownloadAidl$Stub
        extends Binder
        implements IDownloadAidl
{
    public IDownloadAidl$Stub()
    {
        // Registering the descriptor lets a caller in the same process get this object back from
        // queryLocalInterface instead of a proxy.
        attachInterface(this, "com.iqiyi.video.download.ipc.aidl.IDownloadAidl");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString("com.iqiyi.video.download.ipc.aidl.IDownloadAidl");
            return true;
        }
        DownloadExBean exBean;
        switch (code)
        {
            case 1:
                data.enforceInterface("com.iqiyi.video.download.ipc.aidl.IDownloadAidl");
                // The binder read here is wrapped by IDownloadCallback$Stub.asInterface, so a null
                // binder reaches registerCallback as a null callback.
                registerCallback(IDownloadCallback$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.iqiyi.video.download.ipc.aidl.IDownloadAidl");
                unregisterCallback(IDownloadCallback$Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            case 3:
                data.enforceInterface("com.iqiyi.video.download.ipc.aidl.IDownloadAidl");
                // A nonzero int means a bean follows in the parcel and 0 stands for null, so the
                // caller must write the same marker before the bean.
                exBean = data.readInt() != 0 ? DownloadExBean.CREATOR.createFromParcel(data) : null;
                sendExBean(exBean);
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface("com.iqiyi.video.download.ipc.aidl.IDownloadAidl");
                exBean = data.readInt() != 0 ? DownloadExBean.CREATOR.createFromParcel(data) : null;
                DownloadExBean resultExBean = exchangeExBean(exBean);
                reply.writeNoException();
                // Reply layout is the no-exception header, then 1 followed by the bean, or just 0
                // when the result is null.
                if (resultExBean != null) {
                    reply.writeInt(1);
                    resultExBean.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                reply.writeInt(0);
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
