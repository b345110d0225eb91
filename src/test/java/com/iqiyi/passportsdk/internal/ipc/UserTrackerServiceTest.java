/*
 * Creates UserTrackerService, binds to it in process and registers an IUserTrackerCb, then fires
 * the local broadcast a current-user change sends; the callback records the two accounts it
 * receives. After unregistering, a second broadcast must leave the callback silent. The service is
 * created before binding and destroyed at the end.
 */
package com.iqiyi.passportsdk.internal.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Cross-process login tracking: a tracker registered with the service hears each user change until it unregisters. */
@RunWith(RobolectricTestRunner.class)
public class UserTrackerServiceTest {

    /**
     * Builds two users holding only their accounts and sends them under the new-user and last-user
     * keys.
     */
    private static void announce(String newAccount, String lastAccount) {
        UserInfo newUser = new UserInfo();
        newUser.setUserAccount(newAccount);
        UserInfo lastUser = new UserInfo();
        lastUser.setUserAccount(lastAccount);
        // as UserManager announces a change of the current user
        Intent intent = new Intent("com.iqiyi.passportsdk.ACTION_CURRENT_USER_CHANGED");
        intent.putExtra("com.iqiyi.passportsdk.EXTRA_NEW_USER", newUser);
        intent.putExtra("com.iqiyi.passportsdk.EXTRA_LAST_USER", lastUser);
        // sendBroadcastSync runs the matching receivers before it returns, so the assertions that
        // follow need no looper idling.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(intent);
    }

    @Test
    public void registeredTrackerHearsChangesUntilItUnregisters() throws Exception {
        ServiceController<UserTrackerService> controller = Robolectric.buildService(UserTrackerService.class).create();
        // For a binder from the same process, asInterface returns the stub itself, so register and
        // unregister are direct calls.
        IUserTracker tracker = IUserTracker.Stub.asInterface(controller.get().onBind(new Intent()));
        final String[] heard = new String[2];
        IUserTrackerCb.Stub callback = new IUserTrackerCb.Stub() {
            @Override
            public void notifyUserChanged(UserInfo newUser, UserInfo lastUser) {
                heard[0] = newUser.getUserAccount();
                heard[1] = lastUser.getUserAccount();
            }
        };

        tracker.register(callback);
        announce("13800000011", "13800000010");
        assertEquals("13800000011", heard[0]);
        assertEquals("13800000010", heard[1]);

        // Cleared so that any later delivery would show up as a non-null value.
        heard[0] = null;
        tracker.unregister(callback);
        announce("13800000012", "13800000011");
        assertNull(heard[0]);
        controller.destroy();
    }
}
