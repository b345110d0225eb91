package com.iqiyi.video.download.ipc.aidl;

import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import org.velreren.video.module.download.exbean.DownloadExBean;

/**
 * Server-side dispatcher. It unpacks each incoming parcel by transaction code and calls the
 * matching method that a subclass implements.
 */
public abstract class IDownloadAidl$Stub
        extends Binder
        implements IDownloadAidl
{
    public IDownloadAidl$Stub()
    {
        // Attaching under the descriptor lets a caller in the same process get this object back
        // from queryLocalInterface instead of a proxy.
        attachInterface(this, "com.iqiyi.video.download.ipc.aidl.IDownloadAidl");
    }

    @Override
    public boolean onTransact(int paramInt1, Parcel paramParcel1, Parcel paramParcel2, int paramInt2)
            throws RemoteException
    {
        // This answers the framework's descriptor query. It comes before any enforceInterface
        // check because no token is sent with it.
        if (paramInt1 == INTERFACE_TRANSACTION) {
            paramParcel2.writeString("com.iqiyi.video.download.ipc.aidl.IDownloadAidl");
            return true;
        }
        DownloadExBean localDownloadExBean;
        switch (paramInt1)
        {
            case 1:
                // This rejects parcels whose interface token was written for a different
                // descriptor.
                paramParcel1.enforceInterface("com.iqiyi.video.download.ipc.aidl.IDownloadAidl");
                registerCallback(IDownloadCallback$Stub.asInterface(paramParcel1.readStrongBinder()));
                paramParcel2.writeNoException();
                return true;
            case 2:
                paramParcel1.enforceInterface("com.iqiyi.video.download.ipc.aidl.IDownloadAidl");
                unregisterCallback(IDownloadCallback$Stub.asInterface(paramParcel1.readStrongBinder()));
                paramParcel2.writeNoException();
                return true;
            case 3:
                paramParcel1.enforceInterface("com.iqiyi.video.download.ipc.aidl.IDownloadAidl");
                // A leading int of 0 means a null bean. Any other value means a bean follows, so
                // sendExBean must accept null.
                localDownloadExBean = paramParcel1.readInt() != 0 ? DownloadExBean.CREATOR.createFromParcel(paramParcel1) : null;
                sendExBean(localDownloadExBean);
                paramParcel2.writeNoException();
                return true;
            case 4:
                paramParcel1.enforceInterface("com.iqiyi.video.download.ipc.aidl.IDownloadAidl");
                localDownloadExBean = paramParcel1.readInt() != 0 ? DownloadExBean.CREATOR.createFromParcel(paramParcel1) : null;
                DownloadExBean resultExBean = exchangeExBean(localDownloadExBean);
                paramParcel2.writeNoException();
                // The reply mirrors the request framing: 1 plus the bean, or 0 for null.
                // writeNoException must come first so the caller reads the status before the flag.
                if (resultExBean != null) {
                    paramParcel2.writeInt(1);
                    resultExBean.writeToParcel(paramParcel2, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    return true;
                }
                paramParcel2.writeInt(0);
                return true;
            default:
                // Unknown codes go to Binder's default handling.
                return super.onTransact(paramInt1, paramParcel1, paramParcel2, paramInt2);
        }
    }
}
