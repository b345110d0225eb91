/*
 * Receiving side of the download core's binder interface. The constructor registers the object
 * under the interface descriptor. onTransact unpacks each incoming transaction, calls the matching
 * abstract method and writes the reply. Codes 1 to 4 map to addTask, queryTask, registerCallback
 * and unregisterCallback, and the service supplies the method bodies.
 */
package com.iqiyi.video.download.filedownload.ipc.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;

public abstract class IDownloadCoreAidl$Stub extends Binder implements IDownloadCoreAidl {

    public IDownloadCoreAidl$Stub() {
        // Lets queryLocalInterface with this descriptor return this object to callers in the same
        // process, so those calls skip parceling.
        this.attachInterface(this, "com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl");
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch(code) {
            case INTERFACE_TRANSACTION:
                reply.writeString("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl");
                return true;
            case 1: {
                // Throws SecurityException if the caller wrote a different interface token, so the
                // descriptor here must match the one the proxy writes.
                data.enforceInterface("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl");
                FileDownloadExBean task;
                // A nullable bean arrives as an int flag: 0 means null, and a nonzero value is
                // followed by the bean's fields.
                if(0 != data.readInt()) {
                    task = FileDownloadExBean.CREATOR.createFromParcel(data);
                } else {
                    task = null;
                }

                this.addTask(task);
                // The no-exception marker goes first so that the caller's readException succeeds
                // before it reads any result.
                reply.writeNoException();
                return true;
            }
            case 2: {
                data.enforceInterface("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl");
                FileDownloadExBean task;
                if(0 != data.readInt()) {
                    task = FileDownloadExBean.CREATOR.createFromParcel(data);
                } else {
                    task = null;
                }

                FileDownloadExBean result = this.queryTask(task);
                reply.writeNoException();
                // The result uses the same flag scheme: 1 followed by the bean, or 0 for null.
                if(result != null) {
                    reply.writeInt(1);
                    result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                } else {
                    reply.writeInt(0);
                }

                return true;
            }
            case 3: {
                data.enforceInterface("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl");
                // A null binder becomes a null callback; any other binder is turned into an
                // IDownloadCoreCallback by asInterface.
                IDownloadCoreCallback callback = IDownloadCoreCallback$Stub.asInterface(data.readStrongBinder());
                this.registerCallback(callback);
                reply.writeNoException();
                return true;
            }
            case 4: {
                data.enforceInterface("com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl");
                IDownloadCoreCallback callback = IDownloadCoreCallback$Stub.asInterface(data.readStrongBinder());
                this.unregisterCallback(callback);
                reply.writeNoException();
                return true;
            }
        }

        // Unknown codes fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
