/*
 * Runs the cross-process queue inside one Robolectric process, with JSApp as the application. It
 * checks proxy calls to instances that RemoteInstanceFactory creates in the main process, a
 * passport callback answered there, and ProcessEventBus delivery into the default EventBus. The
 * test object is itself the subscriber: its two @Subscribe methods append to received. Each test
 * that registers it unregisters it in finally, so the shared default bus keeps no subscriber
 * between tests.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import com.iqiyi.news.mq.event.ProcessEventBus;
import com.iqiyi.news.mq.event.msg.ProcessEvent;
import com.iqiyi.news.mq.msg.ProcessInfo;
import com.iqiyi.passportsdkagent.client.login.RenewCookieEvent;
import com.iqiyi.passportsdkagent.client.mq.bridge.MQPassportCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The queue as the start brings it up: the manifest's MQHostProvider starts with the main process. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JSApp.class)
public class MQFacadeTest {

    /**
     * RemoteType names the class the target process instantiates; the factory hands back a proxy,
     * so add(2, 3) reaches CounterImpl and returns 5.
     */
    @RemoteType(type = CounterImpl.class)
    public interface Counter {
        int add(int a, int b);
    }

    public static class CounterImpl implements Counter {
        @Override
        public int add(int a, int b) {
            return a + b;
        }
    }

    /**
     * Same signature as Counter but with no RemoteType, so the factory has no class to build and
     * yields null.
     */
    public interface NoRemoteType {
        int add(int a, int b);
    }

    /**
     * The bus stamps each event with its sending process through setProcess; onNote reads that
     * process's name, which would fail if it were never set.
     */
    public static class Note implements ProcessEvent {
        final String text;
        ProcessInfo process;

        Note(String text) {
            this.text = text;
        }

        @Override
        public void setProcess(ProcessInfo process) {
            this.process = process;
        }

        @Override
        public ProcessInfo getProcess() {
            return process;
        }
    }

    /**
     * Order matters here: the third test compares the whole list, with the sticky note first.
     */
    final List<Object> received = new ArrayList<>();

    /**
     * sticky lets a note posted with postSticky before register() still arrive once register() is
     * called.
     */
    @Subscribe(sticky = true)
    public void onNote(Note note) {
        received.add(note.text + " from " + note.getProcess().processName);
    }

    @Subscribe
    public void onRenewCookie(RenewCookieEvent event) {
        received.add(event);
    }

    @Test
    public void remoteInstanceIsCreatedInTheTargetProcessAndCalledThroughAProxy() {
        Counter counter = RemoteInstanceFactory.newInstance(ProcessUtils2.mainProcessInfo(), Counter.class);
        assertNotNull(counter);
        assertEquals(5, counter.add(2, 3));

        // Without a RemoteType the target process cannot create the instance.
        assertNull(RemoteInstanceFactory.newInstance(ProcessUtils2.mainProcessInfo(), NoRemoteType.class));
    }

    @Test
    public void passportCallbackOfTheMainProcessAnswersACall() {
        EventBus.getDefault().register(this);
        try {
            Bundle result = new Bundle();
            result.putString("code", "P00001");
            // A result with code P00001 is expected to come back as a failed RenewCookieEvent.
            // received.get(0) works right after the call, so delivery must finish before
            // onActionResult returns.
            RemoteInstanceFactory.newInstance(ProcessUtils2.mainProcessInfo(), MQPassportCallback.class)
                    .onActionResult(2002, result);
            RenewCookieEvent renewed = (RenewCookieEvent) received.get(0);
            assertFalse(renewed.isSuccess);
            assertEquals("P00001", renewed.code);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void processEventsReachTheSubscribersOfEveryMatchingProcess() {
        ProcessEventBus.postSticky(new Note("weather: rain"));
        // a sticky event also reaches a subscriber that registers after it
        EventBus.getDefault().register(this);
        try {
            ProcessEventBus.post(new Note("score 3:1"));
            String main = " from " + ProcessUtils2.mainProcessInfo().processName;
            // The sticky note arrives during register(), before the post, so the list reads rain
            // first and then the score, each tagged with the main process's name.
            assertEquals(Arrays.asList("weather: rain" + main, "score 3:1" + main), received);
        } finally {
            EventBus.getDefault().unregister(this);
            // The default EventBus outlives the test; removing the sticky Note keeps it from
            // reaching a later registration.
            EventBus.getDefault().removeStickyEvent(Note.class);
        }
    }
}
