/*
 * Drives two EventBus-style buses. MethodInvoker checks a TaskBinding subscriber's events against
 * the id from the subscriber's TaskIdProvider, and queues a MAIN subscriber's background posts on
 * the main looper. TimedPoster runs a posting-thread subscriber once, but throws when it posts to
 * a MAIN subscriber with DebugLog on. Each test builds its own bus, so no registrations carry
 * over.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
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
import org.robolectric.RuntimeEnvironment;

/**
 * The in-process buses: MethodInvoker hands a BaseEvent only to the page whose task it answers;
 * TimedPoster (the activity-stage bus) times its subscribers.
 */
@RunWith(RobolectricTestRunner.class)
public class MethodInvokerTest {

    /**
     * getRxTaskID returns 7, and onResult carries TaskBinding, so only events tagged 7 or left
     * untagged reach it.
     */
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

    /**
     * Builds an EmptyEvent tagged with the given task id.
     */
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
        // Task 8 is another page's task and is dropped, while untagged event 0 passes, so received
        // holds [mine, untagged].
        bus.post(event(8));
        bus.post(untagged);
        assertEquals(Arrays.<Object>asList(mine, untagged), page.received);

        // After unregister, even a matching task 7 event is not delivered, so the count stays at
        // 2.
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
        // The MAIN delivery is only queued on the main looper, so nothing has run until the looper
        // idles.
        assertEquals(null, page.mainThreadDelivery);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.mainThreadDelivery == Looper.getMainLooper().getThread());
    }

    public static class SlowStage {
        int calls;

        @Subscribe
        public void onStarted(StartupStep2 stage) {
            android.os.SystemClock.sleep(5);
            calls++;
        }
    }

    public static class SlowMainStage {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onResumed(StartupStep3 stage) {
            android.os.SystemClock.sleep(5);
        }
    }

    @Test
    public void timedPosterTimesPostingSubscribersAndRejectsOthersWhileTiming() {
        // DebugLog is static state; the test turns it on for the timed run and turns it off again
        // in finally.
        AppContextHolder.setAppContext(RuntimeEnvironment.getApplication());
        DebugLog.setEnabled(true);
        try {
            TimedPoster poster = TimedPoster.newBuilder().build();
            SlowStage stage = new SlowStage();
            poster.register(stage);
            poster.post(new StartupStep2());
            // A posting-thread subscriber runs in the post call itself, so calls is already 1.
            assertEquals(1, stage.calls);

            poster.register(new SlowMainStage());
            try {
                // With a MAIN subscriber registered, the post is expected to throw; if it does
                // not, fail() reports it.
                poster.post(new StartupStep3());
                fail("a MAIN subscriber is not timed");
            } catch (RuntimeException expected) {
            }
        } finally {
            DebugLog.setEnabled(false);
        }
    }
}
