package com.iqiyi.video.download.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.iqiyi.selmeno.DownloadCallbackProxy;

import org.velreren.video.module.download.exbean.DownloadExBean;

/**
 * Receiving side of the callback. It uses the same null-flag framing as the download service stub.
 */
public abstract class IDownloadCallback$Stub
        extends Binder
        implements IDownloadCallback
{
    public IDownloadCallback$Stub()
    {
        attachInterface(this, "com.iqiyi.video.download.ipc.aidl.IDownloadCallback");
    }

    /**
     * Returns null for a null binder, or the local object when this process attached one under the
     * descriptor. Otherwise it returns a proxy that marshals calls across the binder.
     */
    public static IDownloadCallback asInterface(IBinder paramIBinder)
    {
        if (paramIBinder == null) {
            return null;
        }
        IInterface localIInterface = paramIBinder.queryLocalInterface("com.iqiyi.video.download.ipc.aidl.IDownloadCallback");
        // queryLocalInterface only returns objects attached with this exact descriptor. A hit
        // therefore means no marshalling is needed.
        if ((localIInterface != null) && ((localIInterface instanceof IDownloadCallback))) {
            return (IDownloadCallback)localIInterface;
        }
        return new DownloadCallbackProxy(paramIBinder);
    }

    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
            throws RemoteException
    {
        if (paramInt1 == INTERFACE_TRANSACTION) {
            paramParcel2.writeString("com.iqiyi.video.download.ipc.aidl.IDownloadCallback");
            return true;
        }
        DownloadExBean localDownloadExBean;
        switch (paramInt1)
        {
            case 1:
                paramParcel1.enforceInterface("com.iqiyi.video.download.ipc.aidl.IDownloadCallback");
                // A flag of 0 produces null, so notifyExBean has to accept a null bean.
                localDownloadExBean = paramParcel1.readInt() != 0 ? DownloadExBean.CREATOR.createFromParcel(paramParcel1) : null;
                notifyExBean(localDownloadExBean);
                paramParcel2.writeNoException();
                return true;
            case 2:
                paramParcel1.enforceInterface("com.iqiyi.video.download.ipc.aidl.IDownloadCallback");
                localDownloadExBean = paramParcel1.readInt() != 0 ? DownloadExBean.CREATOR.createFromParcel(paramParcel1) : null;
                DownloadExBean resultExBean = queryExBean(localDownloadExBean);
                paramParcel2.writeNoException();
                // The status is written before the 1/0 flag and the bean, so readers must consume
                // it in that order.
                if (resultExBean != null) {
                    paramParcel2.writeInt(1);
                    resultExBean.writeToParcel(paramParcel2, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                paramParcel2.writeInt(0);
                return true;
            default:
                return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        }
    }
}
