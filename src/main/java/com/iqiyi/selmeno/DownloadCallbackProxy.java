/*
 * The two interface methods share one transact helper and differ only in code and in whether a
 * bean is read back.
 */
package com.iqiyi.selmeno;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.video.download.ipc.aidl.IDownloadCallback;

import org.velreren.video.module.download.exbean.DownloadExBean;

/**
 * Calling side of IDownloadCallback in another process: notify is code 1 and query code 2, each
 * bean framed by a 1/0 null flag as IDownloadCallback$Stub reads it.
 */
public class DownloadCallbackProxy implements IDownloadCallback {
    /**
     * The token written with each call must equal the name the receiving stub checks.
     */
    private static final String DESCRIPTOR = "com.iqiyi.video.download.ipc.aidl.IDownloadCallback";
    private final IBinder remote;

    public DownloadCallbackProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    @Override
    public void notifyExBean(DownloadExBean bean) throws RemoteException {
        transact(1, bean);
    }

    @Override
    public DownloadExBean queryExBean(DownloadExBean bean) throws RemoteException {
        return transact(2, bean);
    }

    /**
     * The call is synchronous, because flags of 0 make it a two-way call. The data parcel holds
     * the token, then a 1 or 0 flag, then the bean if there is one.
     */
    private DownloadExBean transact(int code, DownloadExBean bean) throws RemoteException {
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
            // readException rethrows an exception that the remote side reported, before any reply
            // data is read.
            reply.readException();
            // Only code 2 reads a reply, laid out as a flag followed by a bean; a flag of 0 gives
            // null.
            return code == 2 && reply.readInt() != 0 ? DownloadExBean.CREATOR.createFromParcel(reply) : null;
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            reply.recycle();
            data.recycle();
        }
    }
}
