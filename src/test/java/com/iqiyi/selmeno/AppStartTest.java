package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.iqiyi.App;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.mockwebserver.MockWebServer;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The start as the manifest joins it: JSApp -> JSAppLike and its listeners -> the launcher page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JSApp.class)
public class AppStartTest {

    /**
     * The start of a test run with a lazy application, as a new process starts: the starts of
     * earlier tests in this JVM stay registered on the event bus (so each start would run their
     * asyncInit again, on their own applications), and left their init-once state behind.
     */
    static Application freshStart() {
        unregisterAll(App.class);
        ReflectionHelpers.setStaticField(LazyInitializer.class, "done", false);
        ReflectionHelpers.setStaticField(BaiduLocHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(PrefsStore.class, "instance", null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(PrefsCache.class, "INSTANCES").clear();
        return RuntimeEnvironment.getApplication();
    }

    /** Takes every subscriber of this kind, those that earlier tests in this JVM left too, off the event bus. */
    static void unregisterAll(Class<?> kind) {
        Map<Object, ?> subscribers = ReflectionHelpers.getField(EventBus.getDefault(), "typesBySubscriber");
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            if (kind.isInstance(subscriber)) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
    }

    static final String[] PROXY = {"http.proxyHost", "http.proxyPort"};

    /** Sends the app's http hosts to the server through the JVM's proxy setting; the settings it replaced. */
    static String[] proxyTo(MockWebServer server) {
        String[] before = {System.getProperty(PROXY[0]), System.getProperty(PROXY[1])};
        System.setProperty(PROXY[0], server.getHostName());
        System.setProperty(PROXY[1], String.valueOf(server.getPort()));
        return before;
    }

    static void restoreProxy(String[] before) {
        restoreProperties(PROXY, before);
    }

    /** Puts the system properties named by keys back to the values before holds; a null clears one. */
    static void restoreProperties(String[] keys, String[] before) {
        for (int i = 0; i < keys.length; i++) {
            if (before[i] == null) {
                System.clearProperty(keys[i]);
            } else {
                System.setProperty(keys[i], before[i]);
            }
        }
    }

    @Test
    public void startRunsTheAppLikeListenersAndOpensTheFeedWithItsTabs() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof JSApp);
        assertTrue(App.getInstance() instanceof JSAppLike);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(PageContainerActivity.class.getName(), launch.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(PageContainerActivity.class, launch).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, page.findViewById(R.id.recommend_tab).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.mine_tab).getVisibility());
        // the services start bound the pingback service
        assertTrue(PingbackClient.getInstance().isConnected());
    }
}
