/*
 * A single shared instance keeps every added task in a map keyed by id and runs downloads one
 * after another on a single-thread executor. start must be called first, because addTask drops
 * tasks while there is no running executor, and stop returns to that state. Each download sets the
 * object's status to 1 and then to 2 or 3, broadcasting the object to the registered callbacks
 * after each change. queryTask reads the same shared objects, so it can see a download's progress
 * while it runs.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;
import com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback;

import org.velreren.video.module.download.exbean.FileDownloadObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The download core behind QiyiDownloadCoreService: tasks run one at a time on its own thread,
 * each file is written to DownloadEnvironment's directory, and every registered callback gets an
 * event when a task starts, finishes or fails.
 */
public class DownloadCoreManager {
    /**
     * The Context passed to getInstance is not used; there is one instance for the whole process.
     */
    private static DownloadCoreManager instance;

    /**
     * Entries stay after a download ends so that queryTask can report the final state; adding a
     * task whose id is already present replaces the old entry.
     */
    private final Map<String, FileDownloadObject> tasks = new ConcurrentHashMap<>();
    /**
     * RemoteCallbackList drops a callback once its process dies.
     */
    private final RemoteCallbackList<IDownloadCoreCallback> callbacks = new RemoteCallbackList<>();
    private ExecutorService executor;

    public static synchronized DownloadCoreManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadCoreManager();
        }
        return instance;
    }

    public synchronized void start() {
        // Calling start after stop builds a fresh executor, while calling it when already running
        // keeps the current one.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /** Tasks already queued still run; new ones wait for the next start. */
    public synchronized void stop() {
        if (executor != null) {
            executor.shutdown();
        }
    }

    public void registerCallback(IDownloadCoreCallback callback) {
        if (callback != null) {
            callbacks.register(callback);
        }
    }

    public void unregisterCallback(IDownloadCoreCallback callback) {
        if (callback != null) {
            callbacks.unregister(callback);
        }
    }

    public synchronized void addTask(FileDownloadExBean task) {
        final FileDownloadObject object = task != null ? task.getDownloadObject() : null;
        // A task without an object or id, or one that arrives before start or after stop, is
        // dropped without any event.
        if (object == null || object.id == null || executor == null || executor.isShutdown()) {
            return;
        }
        // A status of -1 marks a task as waiting in the queue until download sets it to 1.
        object.status = -1;
        tasks.put(object.id, object);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(object);
            }
        });
    }

    /** The stored state of the task with the same id, or null for an unknown task. */
    public FileDownloadExBean queryTask(FileDownloadExBean task) {
        FileDownloadObject query = task != null ? task.getDownloadObject() : null;
        // Only the id is matched, and the reply reuses the caller's type with the stored object
        // and status.
        FileDownloadObject object = query != null && query.id != null ? tasks.get(query.id) : null;
        if (object == null) {
            return null;
        }
        FileDownloadExBean result = new FileDownloadExBean(task.getType());
        result.setDownloadObject(object);
        result.setState(object.status);
        return result;
    }

    void download(FileDownloadObject object) {
        object.status = 1;
        notifyEvent(object);
        File file = new File(DownloadEnvironment.getDownloadDir(), object.fileName);
        InputStream in = null;
        OutputStream out = null;
        try {
            URLConnection connection = new URL(object.url).openConnection();
            // Before reading, this is the reported length, which is -1 when unknown. It is
            // replaced with the byte count actually read once the copy ends.
            object.fileSize = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                // completeSize grows by each chunk, so queryTask sees progress while the copy
                // runs.
                object.completeSize += read;
            }
            object.fileSize = object.completeSize;
            object.status = 2;
        } catch (Exception e) {
            // The error is recorded as the exception's simple class name, for example
            // "FileNotFoundException", and the partial file is deleted.
            object.errorCode = e.getClass().getSimpleName();
            object.status = 3;
            file.delete();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        // This second event carries status 2 or 3; the first one carried 1.
        notifyEvent(object);
    }

    private void notifyEvent(FileDownloadObject object) {
        // RemoteCallbackList allows only one broadcast at a time, so the lock keeps beginBroadcast
        // and finishBroadcast paired.
        synchronized (callbacks) {
            int count = callbacks.beginBroadcast();
            for (int i = 0; i < count; i++) {
                // Each callback gets its own bean, and all of them wrap the same shared object.
                FileDownloadExBean event = new FileDownloadExBean();
                event.setDownloadObject(object);
                event.setState(object.status);
                try {
                    callbacks.getBroadcastItem(i).onEvent(event);
                } catch (RemoteException e) {
                    // a dead client is dropped by the list itself
                }
            }
            // finishBroadcast must follow every beginBroadcast, or the next broadcast cannot
            // start.
            callbacks.finishBroadcast();
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
