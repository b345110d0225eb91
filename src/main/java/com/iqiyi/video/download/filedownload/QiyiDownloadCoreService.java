/*
 * Hosts the download core in a bound service. onCreate stores the service as its context,
 * initializes DownloadEnvironment and starts DownloadCoreManager. Each onBind returns a new binder
 * whose four calls forward to DownloadCoreManager.getInstance(context), and onDestroy stops the
 * manager.
 */
package com.iqiyi.video.download.filedownload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.iqiyi.selmeno.DownloadCoreManager;
import com.iqiyi.selmeno.DownloadEnvironment;
import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;
import com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl$Stub;
import com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback;

public class QiyiDownloadCoreService extends Service {
    /**
     * Set in onCreate, which Android runs before onBind, so the binder methods see it already
     * assigned.
     */
    Context context;
    private IDownloadCoreAidl$Stub createBinder() {
        return new IDownloadCoreAidl$Stub() {
            @Override
            public void addTask(FileDownloadExBean task) throws RemoteException {
                DownloadCoreManager.getInstance(context).addTask(task);
            }

            @Override
            public void registerCallback(IDownloadCoreCallback callback) throws RemoteException {
                DownloadCoreManager.getInstance(context).registerCallback(callback);
            }

            @Override
            public FileDownloadExBean queryTask(FileDownloadExBean task) throws RemoteException {
                return DownloadCoreManager.getInstance(context).queryTask(task);
            }

            @Override
            public void unregisterCallback(IDownloadCoreCallback callback) throws RemoteException {
                DownloadCoreManager.getInstance(context).unregisterCallback(callback);
            }
        };
    }
    @Override
    public IBinder onBind(Intent intent) {
        return createBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before init and start so that the environment, the manager and later binder
        // calls all use this service as their context.
        context = this;
        DownloadEnvironment.init(context);
        DownloadCoreManager.getInstance(this).start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the manager that onCreate started.
        DownloadCoreManager.getInstance(this).stop();
    }
}
