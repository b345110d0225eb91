/*
 * Operations the download core service offers over binder: adding or querying a task and
 * registering or unregistering an event callback. The stub dispatches them as codes 1 to 4 in
 * declaration order.
 */
package com.iqiyi.video.download.filedownload.ipc.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;

public interface IDownloadCoreAidl extends IInterface {
    void addTask(FileDownloadExBean task) throws RemoteException;
    FileDownloadExBean queryTask(FileDownloadExBean task) throws RemoteException;
    void registerCallback(IDownloadCoreCallback callback) throws RemoteException;
    void unregisterCallback(IDownloadCoreCallback callback) throws RemoteException;
}
