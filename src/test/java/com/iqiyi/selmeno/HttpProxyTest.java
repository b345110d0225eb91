package com.iqiyi.selmeno;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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

/**
 * The passport's requests under the app's start (HttpProxy): a failed request is reported to the
 * error-report endpoint; that endpoint's own answers are not reported again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JSApp.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class HttpProxyTest {
    @Test
    public void reportEndpointsFailureAnswerSetsOffNoFurtherReport() throws Exception {
        final List<String> reported = new CopyOnWriteArrayList<>();
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // through a proxy the request line holds the whole address
                String target = request.getRequestLine().split(" ")[1];
                if (target.startsWith("http://pingback.example/v5/yhy/stderr?")) {
                    reported.add(Uri.parse(target).getQueryParameter("uri"));
                    return new MockResponse().setBody("{\"code\":\"E00001\",\"msg\":\"busy\"}");
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // the app's http hosts reach this server through the JVM's proxy setting
        String[] before = AppStartTest.proxyTo(server);
        try {
            Application app = AppStartTest.freshStart();
            // the start brings the passport up on a pool thread; a passport query waits for it
            LazyInitializer.initIfNeeded(true);
            ActivityController<LoginActivity> page = Robolectric.buildActivity(LoginActivity.class,
                    new Intent(app, LoginActivity.class).putExtra("actionid", 16)).setup();
            LoginActivity verify = page.get();
            ((EditText) verify.findViewById(R.id.et_phone)).setText("13800000001");
            // accounts.example (https) is not reached: the failed request is reported
            verify.findViewById(R.id.tv_submit).performClick();
            for (int i = 0; i < 200 && reported.isEmpty(); i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertFalse(reported.isEmpty());
            assertTrue(reported.get(0).startsWith("https://accounts.example/apis/"));
            // time for the endpoint's answers to set off more reports
            Thread.sleep(1000);
            for (String uri : reported) {
                assertFalse(uri, uri.contains("/v5/yhy/stderr?"));
            }
            page.pause().stop().destroy();
        } finally {
            AppStartTest.restoreProxy(before);
            server.shutdown();
        }
    }
}
