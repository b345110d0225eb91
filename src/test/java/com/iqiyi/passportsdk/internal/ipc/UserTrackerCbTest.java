/*
 * Sends one user change through the IUserTrackerCb proxy into a local stub and checks that the
 * stub is called once, with a null old user and with the new user's auth and area code intact
 * after parcelling.
 */
package com.iqiyi.passportsdk.internal.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Cross-process login-state tracking: a user change sent through the AIDL proxy reaches the stub. */
@RunWith(RobolectricTestRunner.class)
public class UserTrackerCbTest {

    @Test
    public void userChangeCrossesTheBinderWithNullOldUser() throws Exception {
        final UserInfo[] got = new UserInfo[2];
        // Counted so that a second delivery would fail the test.
        final int[] calls = {0};
        IUserTrackerCb.Stub stub = new IUserTrackerCb.Stub() {
            @Override
            public void notifyUserChanged(UserInfo oldUser, UserInfo newUser) {
                got[0] = oldUser;
                got[1] = newUser;
                calls[0]++;
            }
        };
        UserInfo user = new UserInfo();
        user.setAuth("cookie-1");
        user.setAreaCode("86");

        // Proxy2 is built over the stub itself, so the call is written to a Parcel and read back
        // by the stub in this process; the null first argument checks that null survives the trip.
        new IUserTrackerCb.Stub.Proxy2(stub).notifyUserChanged(null, user);

        assertEquals(1, calls[0]);
        assertNull(got[0]);
        assertEquals("cookie-1", got[1].getAuth());
        assertEquals("86", got[1].getAreaCode());
    }
}
