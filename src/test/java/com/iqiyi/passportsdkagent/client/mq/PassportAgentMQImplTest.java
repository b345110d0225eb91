/*
 * Checks that the object a caller passes to getQiyiUserInfo comes back as the very same object in
 * the GetQiyiUserInfoEvent posted when the plugin callback delivers action 2007. The plugin agent
 * is replaced by a proxy that does nothing, the result is fed straight into the callback
 * singleton, and an EventBus subscriber captures the event. Teardown unregisters the subscriber
 * and clears the singleton's mGetUserInfoCallback.
 */
package com.iqiyi.passportsdkagent.client.mq;

import static org.junit.Assert.assertSame;

import android.os.Bundle;

import com.iqiyi.passportsdkagent.client.login.GetQiyiUserInfoEvent;
import com.iqiyi.passportsdkagent.client.plugin.IClientPassportCallbackImpl;
import com.iqiyi.selmeno.EventBusHolder;
import com.selmeno.ipassport.IPassportAgent;

import java.lang.reflect.Proxy;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The client agent in front of the passport plugin: what a caller hands it comes back with the result. */
@RunWith(RobolectricTestRunner.class)
public class PassportAgentMQImplTest {

    /**
     * Subscriber whose only job is to keep the last user-info event it received.
     */
    public static class UserInfoEvents {
        GetQiyiUserInfoEvent last;

        @Subscribe
        public void onUserInfo(GetQiyiUserInfoEvent event) {
            last = event;
        }
    }

    private final UserInfoEvents events = new UserInfoEvents();

    @After
    public void putBack() {
        EventBusHolder.unregister(events);
        // The singleton outlives a single test, so the callback this test left on it is cleared.
        ReflectionHelpers.setField(IClientPassportCallbackImpl.getInstance(), "mGetUserInfoCallback", null);
    }

    @Test
    public void userInfoResultCarriesTheCallersCallback() {
        PassportAgentMQImpl agent = new PassportAgentMQImpl();
        ReflectionHelpers.setField(agent, "mPluginPassportAgentImpl", Proxy.newProxyInstance(
                IPassportAgent.class.getClassLoader(), new Class[]{IPassportAgent.class}, (proxy, method, args) -> null));
        EventBusHolder.register(events);
        Object callback = new Object();

        agent.getQiyiUserInfo(callback);
        // 2007 is the action code this test delivers for the user-info result; the empty bundle
        // carries no data.
        IClientPassportCallbackImpl.getInstance().onActionResult(2007, new Bundle());

        // assertSame checks identity: the event must carry the object passed in, not an equal one.
        assertSame(callback, events.last.callback);
    }
}
