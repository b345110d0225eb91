package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.iqiyi.news.mq.event.ProcessEventBus;
import com.iqiyi.news.mq.event.msg.ProcessEvent;
import com.iqiyi.news.mq.msg.ProcessInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The queue as the manifest's MQHostProvider brings it up in the main process. */
@RunWith(RobolectricTestRunner.class)
public class MQFacadeTest {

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

    public interface NoRemoteType {
        int add(int a, int b);
    }

    public static class Ping implements ProcessEvent {
        ProcessInfo process;

        @Override
        public void setProcess(ProcessInfo process) {
            this.process = process;
        }

        @Override
        public ProcessInfo getProcess() {
            return process;
        }
    }

    Ping received;

    @Subscribe
    public void onPing(Ping ping) {
        received = ping;
    }

    @Before
    public void inMainProcess() throws Exception {
        // On a device /proc/self/cmdline names the process; on the JVM it names java.
        Field name = ProcessUtils2.class.getDeclaredField("cachedProcessName");
        name.setAccessible(true);
        name.set(null, RuntimeEnvironment.getApplication().getPackageName());
        Field util = com.iqiyi.news.mq.util.ProcessUtil.class.getDeclaredField("processName");
        util.setAccessible(true);
        util.set(null, RuntimeEnvironment.getApplication().getPackageName());
        // Earlier tests' connections point at providers of their own application.
        Field cache = BinderCache.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
        // The manifest's provider starts with the process; a call through its authority creates it.
        RuntimeEnvironment.getApplication().getContentResolver()
                .call(android.net.Uri.parse("content://com.iqiyi.selmeno.mq"), "none", null, null);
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
    public void processEventReachesTheEventBusOfEveryMatchingProcess() {
        EventBus.getDefault().register(this);
        try {
            Ping ping = new Ping();
            ProcessEventBus.post(ping);
            assertSame(ping, received);
            assertEquals(ProcessUtils2.mainProcessInfo(), ping.getProcess());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
