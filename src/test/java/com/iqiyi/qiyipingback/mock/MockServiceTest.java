/*
 * Checks the debug mock switch end to end. The manifest must resolve the mock-on action to
 * MockService, and starting the service with that intent must turn mock mode on and post one
 * MockOnEvent, which this test object receives as an EventBus subscriber. Calling MockService.init
 * afterwards must leave mock mode on, and setMock turns it off again. The test object is
 * unregistered from the bus after each test.
 */
package com.iqiyi.qiyipingback.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.iqiyi.selmeno.EventBusHolder;
import com.iqiyi.selmeno.MockOnEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The debug mock switch: the manifest routes the mock-on action to MockService, which stores the
 * switch and announces it on the event bus.
 */
@RunWith(RobolectricTestRunner.class)
public class MockServiceTest {

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onMockOn(MockOnEvent event) {
        events.add(event);
    }

    @After
    public void unregister() {
        EventBusHolder.unregister(this);
    }

    @Test
    public void mockOnActionSwitchesMockModeOnAndPostsTheEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.iqiyi.test.action.ACTION_MOCK_ON").setPackage(app.getPackageName());
        // Resolving through the package manager proves the manifest entry exists, not just the
        // class.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(intent, 0);
        assertEquals(MockService.class.getName(), services.get(0).serviceInfo.name);
        EventBusHolder.register(this);
        // Starts from off, so the assertions below show that the service turned it on.
        MockService.setMock(app, false);

        // startCommand(0, 1) hands the intent to the service with flags 0 and start id 1.
        Robolectric.buildService(MockService.class, intent).create().startCommand(0, 1);
        // IntentService handles the intent on its own worker thread.
        for (int i = 0; i < 100 && events.isEmpty(); i++) {
            // Up to 100 polls of 20 ms, about two seconds, for the event to arrive before
            // asserting.
            Thread.sleep(20);
        }

        assertTrue(MockService.isMock());
        assertEquals(1, events.size());
        // Calling init after the service ran must leave mock mode on.
        MockService.init(app);
        assertTrue(MockService.isMock());
        MockService.setMock(app, false);
        assertFalse(MockService.isMock());
    }
}
