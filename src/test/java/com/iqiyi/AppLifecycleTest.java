/*
 * Starts the app under Robolectric with a TinkerApplication subclass as the configured
 * application. That subclass names its App delegate by binary class name, and the delegate adds
 * two Recorder listeners in its constructor. Each Recorder appends "name.step" to a shared static
 * list and counts down a latch from its async callback. The test waits on that latch, then checks
 * that attach and create came in a fixed order and that both async entries came after them.
 */
package com.iqiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.iqiyi.selmeno.BaseLifecycle;
import com.tencent.tinker.loader.app.TinkerApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start as JSApp makes it: a Tinker application creates its App delegate by class name, the
 * delegate registers its listeners, and attach, create and the async init (onDestroy, run off the
 * EventBus after DefaultComponent) reach each listener in order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppLifecycleTest.StartApp.class)
public class AppLifecycleTest {

    /**
     * The list is static because the Recorders are created by the application start, not by the
     * test. A CopyOnWriteArrayList is used because the async callbacks may add entries off the
     * main thread while the test reads the list.
     */
    static final List<String> calls = new CopyOnWriteArrayList<>();
    /**
     * The count of 2 is one count per Recorder; await returns true only after both onDestroy calls
     * have run.
     */
    static final CountDownLatch asyncInitDone = new CountDownLatch(2);

    public static class StartApp extends TinkerApplication {
        public StartApp() {
            // The delegate is named with '$' because that is the binary name of a nested class,
            // which is what class loading by name expects.
            super(7, "com.iqiyi.AppLifecycleTest$StartAppLike", "com.tencent.tinker.loader.TinkerLoader", false);
        }
    }

    public static class StartAppLike extends App {
        public StartAppLike(Application application, int flags, boolean verify, long elapsed, long millis, Intent intent) {
            super(application, flags, verify, elapsed, millis, intent);
            // Listeners are added in the constructor, so they are in place before attach. The
            // expected first-then-second order is their insertion order.
            addAppLifecycleListener(new Recorder("first"));
            addAppLifecycleListener(new Recorder("second"));
        }
    }

    static class Recorder extends BaseLifecycle {
        final String name;

        Recorder(String name) {
            this.name = name;
        }

        @Override
        public void onAttach(App app) {
            calls.add(name + ".attach");
        }

        @Override
        public void onCreate(App app) {
            calls.add(name + ".create");
        }

        @Override
        public void onDestroy(App app) {
            calls.add(name + ".async");
            asyncInitDone.countDown();
        }
    }

    @Test
    public void startRunsEveryListenerThroughAttachCreateAndAsyncInit() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        assertSame(application, App.get());
        assertTrue(App.getInstance() instanceof StartAppLike);

        // The async entries can arrive late, so the test waits up to five seconds before it reads
        // the list.
        assertTrue("async init ran", asyncInitDone.await(5, TimeUnit.SECONDS));
        // Attach and create must come in exact order: both attaches before either create.
        assertEquals(List.of("first.attach", "second.attach", "first.create", "second.create"), calls.subList(0, 4));
        // The two async entries may run in either order, so only their presence at indexes 4 and 5
        // is checked.
        assertTrue(calls.subList(4, 6).containsAll(List.of("first.async", "second.async")));
    }
}
