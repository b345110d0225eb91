/*
 * Methods a registered callback answers: notifyExBean takes a bean with no reply, and queryExBean
 * returns a bean or null.
 */
package com.iqiyi.video.download.ipc.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import org.velreren.video.module.download.exbean.DownloadExBean;

public interface IDownloadCallback
        extends IInterface
{
    public abstract void notifyExBean(DownloadExBean exBean)
            throws RemoteException;

    public abstract DownloadExBean queryExBean(DownloadExBean exBean)
            throws RemoteException;
}
