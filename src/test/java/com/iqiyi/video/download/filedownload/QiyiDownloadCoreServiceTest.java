/*
 * Binds QiyiDownloadCoreService in-process, registers a callback through DownloadCoreCallbackProxy
 * and adds two tasks whose sources are file URIs. Each task reports state 1 through onEvent, then
 * 2 when the copy succeeds or 3 when the source cannot be read. The stub pushes every state into a
 * blocking queue that the test polls with a five-second timeout, so asynchronous events are
 * awaited in arrival order. A finished task is saved in a "download" folder under the service's
 * files dir, named by the object's file name, and queryTask finds tasks again by id.
 */
package com.iqiyi.video.download.filedownload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.iqiyi.selmeno.DownloadCoreCallbackProxy;
import com.iqiyi.video.download.filedownload.bean.FileDownloadExBean;
import com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreAidl;
import com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback;
import com.iqiyi.video.download.filedownload.ipc.aidl.IDownloadCoreCallback$Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.velreren.video.module.download.exbean.FileDownloadObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class QiyiDownloadCoreServiceTest {

    /**
     * Filled on whatever thread delivers events; a LinkedBlockingQueue lets the test thread wait
     * for each state in order.
     */
    private final BlockingQueue<Integer> states = new LinkedBlockingQueue<>();

    private final IDownloadCoreCallback$Stub callback = new IDownloadCoreCallback$Stub() {
        @Override
        public void onEvent(FileDownloadExBean eventInfo) {
            states.add(eventInfo.getState());
        }

        @Override
        public FileDownloadExBean onRequest(FileDownloadExBean requestInfo) {
            return null;
        }
    };

    /**
     * Wraps a download object in a bean of type 1; the id also names the saved file, so id "ok" is
     * written as "ok.bin". Lookups pass null for the url and are still matched by id.
     */
    private static FileDownloadExBean task(String id, String url) {
        FileDownloadExBean bean = new FileDownloadExBean(1);
        bean.setDownloadObject(new FileDownloadObject(id, url, id + ".bin"));
        return bean;
    }

    @Test
    public void boundServiceDownloadsATaskAndReportsItsProgress() throws Exception {
        File source = File.createTempFile("source", ".txt");
        Files.write(source.toPath(), "payload".getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QiyiDownloadCoreService.class);
        // Fails at once if the service is not declared where the package manager can resolve the
        // intent.
        assertTrue(RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(intent, 0).size() > 0);
        ServiceController<QiyiDownloadCoreService> controller = Robolectric.buildService(QiyiDownloadCoreService.class, intent).create();
        IDownloadCoreAidl core = (IDownloadCoreAidl) controller.get().onBind(intent);
        // The core holds the calling side a client in another process hands it.
        IDownloadCoreCallback client = new DownloadCoreCallbackProxy(callback);
        core.registerCallback(client);

        core.addTask(task("ok", source.toURI().toString()));
        assertEquals(Integer.valueOf(1), states.poll(5, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(2), states.poll(5, TimeUnit.SECONDS));
        File saved = new File(new File(controller.get().getFilesDir(), "download"), "ok.bin");
        List<String> lines = Files.readAllLines(saved.toPath(), StandardCharsets.UTF_8);
        assertEquals("payload", lines.get(0));
        FileDownloadExBean done = core.queryTask(task("ok", null));
        assertEquals(2, done.getState());
        // "payload" is seven UTF-8 bytes, so completeSize equals the source length.
        assertEquals(7, done.getDownloadObject().completeSize);

        // A source that cannot be read fails the task and leaves no file.
        core.addTask(task("missing", new File(source.getParent(), "no-such-file").toURI().toString()));
        assertEquals(Integer.valueOf(1), states.poll(5, TimeUnit.SECONDS));
        assertEquals(Integer.valueOf(3), states.poll(5, TimeUnit.SECONDS));
        assertTrue(!new File(saved.getParentFile(), "missing.bin").exists());
        // An id that was never added gets null back rather than an empty bean.
        assertNull(core.queryTask(task("unknown", null)));

        core.unregisterCallback(client);
        controller.destroy();
    }
}
