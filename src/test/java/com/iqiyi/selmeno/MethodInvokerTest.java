package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The in-process bus: MethodInvoker hands a BaseEvent only to the page whose task it answers.
 */
@RunWith(RobolectricTestRunner.class)
public class MethodInvokerTest {

    public static class Page implements TaskIdProvider {
        final List<Object> received = new ArrayList<>();
        Thread mainThreadDelivery;

        @Subscribe
        @TaskBinding
        public void onResult(EmptyEvent event) {
            received.add(event);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onStage(StartupStep1 stage) {
            mainThreadDelivery = Thread.currentThread();
        }

        @Override
        public int getRxTaskID() {
            return 7;
        }
    }

    private static EmptyEvent event(int taskId) {
        EmptyEvent event = new EmptyEvent();
        event.taskId = taskId;
        return event;
    }

    @Test
    public void baseEventsReachOnlyThePageOfTheirTask() {
        MethodInvoker bus = new MethodInvoker();
        Page page = new Page();
        bus.register(page);
        EmptyEvent mine = event(7);
        EmptyEvent untagged = event(0);
        bus.post(mine);
        bus.post(event(8));
        bus.post(untagged);
        assertEquals(Arrays.<Object>asList(mine, untagged), page.received);

        bus.unregister(page);
        bus.post(event(7));
        assertEquals(2, page.received.size());
    }

    @Test
    public void mainThreadSubscriberGetsBackgroundPostsOnTheMainLooper() throws Exception {
        MethodInvoker bus = new MethodInvoker();
        Page page = new Page();
        bus.register(page);
        Thread poster = new Thread(() -> bus.post(new StartupStep1()));
        poster.start();
        poster.join();
        assertEquals(null, page.mainThreadDelivery);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.mainThreadDelivery == Looper.getMainLooper().getThread());
    }
}
