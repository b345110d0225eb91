/*
 * Binder-side dispatcher for the callback direction, plus asInterface, which turns a received
 * binder into an IDownloadCallback. onTransact checks the token, reads the presence marker and
 * bean, and calls notifyExBean for code 1 or queryExBean for code 2. For code 2 it writes the
 * query result back with the same 1-or-0 marker the reader expects.
 */
package com.iqiyi.video.download.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.iqiyi.selmeno.DownloadCallbackProxy;

import org.velreren.video.module.download.exbean.DownloadExBean;

public abstract class IDownloadCallback$Stub
        extends Binder
        implements IDownloadCallback
{
    public IDownloadCallback$Stub()
    {
        attachInterface(this, "com.iqiyi.video.download.ipc.aidl.IDownloadCallback");
    }

    /**
     * Returns null for a null binder, the local object itself when the binder lives in this
     * process, and otherwise a DownloadCallbackProxy wrapping the remote binder.
     */
    public static IDownloadCallback asInterface(IBinder obj)
    {
        if (obj == null) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.iqiyi.video.download.ipc.aidl.IDownloadCallback");
        // The instanceof check keeps a local object registered under this descriptor but of
        // another type from being cast.
        if ((iin != null) && ((iin instanceof IDownloadCallback))) {
            return (IDownloadCallback)iin;
        }
        return new DownloadCallbackProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString("com.iqiyi.video.download.ipc.aidl.IDownloadCallback");
            return true;
        }
        DownloadExBean exBean;
        switch (code)
        {
            case 1:
                data.enforceInterface("com.iqiyi.video.download.ipc.aidl.IDownloadCallback");
                // A nonzero marker means a bean follows; 0 passes null on to notifyExBean.
                exBean = data.readInt() != 0 ? DownloadExBean.CREATOR.createFromParcel(data) : null;
                notifyExBean(exBean);
                reply.writeNoException();
                return true;
            case 2:
                data.enforceInterface("com.iqiyi.video.download.ipc.aidl.IDownloadCallback");
                exBean = data.readInt() != 0 ? DownloadExBean.CREATOR.createFromParcel(data) : null;
                DownloadExBean resultExBean = queryExBean(exBean);
                reply.writeNoException();
                // The marker 1 or 0 tells the caller whether a bean follows the no-exception
                // header.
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
