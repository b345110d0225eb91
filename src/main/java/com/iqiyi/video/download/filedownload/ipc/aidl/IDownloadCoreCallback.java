/*
 * Callback that the download core invokes in the client: onEvent reports an event and expects no
 * answer, while onRequest asks for a bean and returns one.
 */
package com.iqiyi.video.download.filedownload.ipc.aidl;

import android.os.IInterface;
import android.os.RemoteException;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;

public interface IDownloadCoreCallback extends IInterface {
    void onEvent(FileDownloadExBean eventInfo) throws RemoteException;
    FileDownloadExBean onRequest(FileDownloadExBean requestInfo) throws RemoteException;
}
