/*
 * onEvent and onRequest both go through transact, which writes a request parcel and, for onRequest
 * only, reads a bean out of the reply.
 */
package com.iqiyi.selmeno;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;
import com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback;

/**
 * Calling side of IDownloadCoreCallback in another process: event is code 1 and request code 2,
 * each bean framed by a 1/0 null flag as IDownloadCoreCallback$Stub reads it.
 */
public class DownloadCoreCallbackProxy implements IDownloadCoreCallback {
    /**
     * The remote stub checks this token against its own descriptor before it handles the call.
     */
    private static final String DESCRIPTOR = "com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback";
    private final IBinder remote;

    public DownloadCoreCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void onEvent(FileDownloadExBean bean) throws RemoteException {
        transact(1, bean);
    }

    @Override
    public FileDownloadExBean onRequest(FileDownloadExBean bean) throws RemoteException {
        return transact(2, bean);
    }

    /**
     * flags 0 makes a two-way call that blocks until the other process answers. The data parcel is
     * the token followed by a 1 or 0 presence flag and the bean.
     */
    private FileDownloadExBean transact(int code, FileDownloadExBean bean) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            if (bean != null) {
                data.writeInt(1);
                bean.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            remote.transact(code, data, reply, 0);
            // If the remote method threw, the exception it reported is rethrown here.
            reply.readException();
            // For code 1 the reply is left unread. For code 2 a leading 0 means no bean, so null
            // is returned.
            return code == 2 && reply.readInt() != 0 ? FileDownloadExBean.CREATOR.createFromParcel(reply) : null;
        } finally {
            // The finally block recycles both pooled parcels, whether the call worked or failed.
            reply.recycle();
            data.recycle();
        }
    }
}
