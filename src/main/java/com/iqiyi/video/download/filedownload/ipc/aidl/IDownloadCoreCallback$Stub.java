/*
 * Receiving side of the callback that the download core calls back into. asInterface turns a
 * binder into an IDownloadCoreCallback. onTransact dispatches code 1 to onEvent and code 2 to
 * onRequest, and writes onRequest's bean result back. Beans travel as an int flag, 0 for null,
 * followed by the parceled bean when the flag is nonzero.
 */
package com.iqiyi.video.download.filedownload.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.iqiyi.selmeno.DownloadCoreCallbackProxy;
import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;

public abstract class IDownloadCoreCallback$Stub extends Binder implements IDownloadCoreCallback {

    public IDownloadCoreCallback$Stub() {
        this.attachInterface(this, "com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback");
    }

    public static IDownloadCoreCallback asInterface(IBinder obj) {
        if(obj == null) {
            return null;
        } else {
            // A binder registered under this descriptor in the same process returns the object
            // itself, so calls on it skip parceling.
            IInterface iin = obj.queryLocalInterface("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback");
            // Any other binder, including a remote one, is wrapped in DownloadCoreCallbackProxy.
            return iin != null && iin instanceof IDownloadCoreCallback?(IDownloadCoreCallback)iin:new DownloadCoreCallbackProxy(obj);
        }
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch(code) {
            case INTERFACE_TRANSACTION:
                reply.writeString("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback");
                return true;
            case 1: {
                // Rejects transactions whose interface token differs from this descriptor.
                data.enforceInterface("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback");
                FileDownloadExBean eventInfo;
                if(0 != data.readInt()) {
                    eventInfo = FileDownloadExBean.CREATOR.createFromParcel(data);
                } else {
                    eventInfo = null;
                }

                this.onEvent(eventInfo);
                // onEvent has no result, so the reply carries only the no-exception marker.
                reply.writeNoException();
                return true;
            }
            case 2: {
                data.enforceInterface("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback");
                FileDownloadExBean requestInfo;
                if(0 != data.readInt()) {
                    requestInfo = FileDownloadExBean.CREATOR.createFromParcel(data);
                } else {
                    requestInfo = null;
                }

                // onRequest's answer is written after the no-exception marker, as flag 1 followed
                // by the bean, or as 0 for null.
                FileDownloadExBean result = this.onRequest(requestInfo);
                reply.writeNoException();
                if(result != null) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }

                return true;
            }
            // Unknown codes go to Binder's default handling.
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }
}
