/*
 * Contract that IDownloadAidl$Stub dispatches to: callers register or unregister an
 * IDownloadCallback, send a bean with no result, or exchange one bean for another, and each call
 * can throw RemoteException across processes.
 */
package com.iqiyi.video.download.ipc.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import org.velreren.video.module.download.exbean.DownloadExBean;

public interface IDownloadAidl
        extends IInterface
{
    public abstract void registerCallback(IDownloadCallback callback)
            throws RemoteException;

    public abstract void sendExBean(DownloadExBean exBean)
            throws RemoteException;

    public abstract DownloadExBean exchangeExBean(DownloadExBean exBean)
            throws RemoteException;

    public abstract void unregisterCallback(IDownloadCallback callback)
            throws RemoteException;
}
