package com.iqiyi.selmeno;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.iqiyi.spkit.SPKit;

import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * The privacy notice on a first start: the module config the start fetches asks for it, the
 * launcher page shows it, and once agreed to it does not come back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JSApp.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class RightToKnowDialogTest {

    @Test
    public void firstStartAsksForConsentWhenTheConfigSaysSo() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // through a proxy the request line holds the whole address
                if (request.getRequestLine().contains("/jsapi/v1/module/android?")) {
                    return new MockResponse().setBody("{\"success\":true,\"data\":{\"privacy\":[\"{\\\"isShow\\\":true}\"]}}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // the start's http hosts reach this server through the JVM's proxy setting
        String[] before = AppStartTest.proxyTo(server);
        try {
            // an earlier start in this JVM would have left its stored device id in PrefsCache
            Application app = AppStartTest.freshStart();
            for (int i = 0; i < 100 && !SPKit.getInstance().getDefaultSP().getBoolean("show_privacy", false); i++) {
                Thread.sleep(100);
            }
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            ActivityController<PageContainerActivity> first = Robolectric.buildActivity(PageContainerActivity.class, launch).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Dialog notice = ShadowDialog.getLatestDialog();
            assertTrue(notice instanceof RightToKnowDialog && notice.isShowing());
            notice.findViewById(R.id.right_to_know_right_btn).performClick();
            assertFalse(notice.isShowing());
            first.pause().stop().destroy();

            // opened again, as on the next start, the launcher page asks no more
            ActivityController<PageContainerActivity> next = Robolectric.buildActivity(PageContainerActivity.class, launch).setup();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertSame(notice, ShadowDialog.getLatestDialog());
            next.pause().stop().destroy();
        } finally {
            AppStartTest.restoreProxy(before);
            server.shutdown();
        }
    }
}
