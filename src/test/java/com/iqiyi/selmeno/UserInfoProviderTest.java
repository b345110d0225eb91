/*
 * Round-trips passport UserInfo objects through UserInfoProvider's storage. A saved user is read
 * back with its account, status, id, auth cookie and vip surplus. Of two saves, the later one is
 * what loads. A logged-out user comes back with only account, last icon and area code, and no user
 * id. Each test waits on PassportTestStart.awaitQueue between saving and reading.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The current user goes through UserInfoProvider and UserInfoTable into the manifest's table provider. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoProviderTest {

    /**
     * Builds a user with area code "86", vip status "1" and surplus "30", and an icon URL derived
     * from the uid. For example, uid "1003" gives an icon ending in "/1003.png", which the logout
     * test expects back from getLastIcon.
     */
    private static UserInfo user(String account, UserInfo.USER_STATUS status, String uid, String cookie) {
        UserInfo user = new UserInfo();
        user.setUserAccount(account);
        user.setAreaCode("86");
        user.setUserStatus(status);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId(uid);
        response.cookie_qencry = cookie;
        response.icon = "http://img.test/" + uid + ".png";
        response.vip = new UserInfo.Vip();
        response.vip.status = "1";
        response.vip.surplus = "30";
        user.setLoginResponse(response);
        return user;
    }

    @Test
    public void savedUserIsReadBackAndTheLatestSaveWins() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserInfoProvider provider = new UserInfoProvider(context);

        provider.setUser(user("13800000001", UserInfo.USER_STATUS.LOGIN, "1001", "cookie-a"));
        provider.setUser(user("13800000002", UserInfo.USER_STATUS.LOGIN, "1002", "cookie-b"));
        // Waits for the queued saves, so both writes have finished before the read.
        PassportTestStart.awaitQueue();

        // Reads through a new provider instance, so the result does not come from the first
        // instance's fields.
        UserInfo loaded = new UserInfoProvider(context).getUser();
        assertEquals(UserInfo.USER_STATUS.LOGIN, loaded.getUserStatus());
        assertEquals("13800000002", loaded.getUserAccount());
        assertEquals("1002", loaded.getLoginResponse().getUserId());
        // getAuth returns the cookie that was stored as cookie_qencry.
        assertEquals("cookie-b", loaded.getAuth());
        assertEquals("30", loaded.getLoginResponse().vip.surplus);
    }

    @Test
    public void loggedOutUserKeepsOnlyAccountIconAndArea() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserInfoProvider provider = new UserInfoProvider(context);

        provider.setUser(user("13800000003", UserInfo.USER_STATUS.LOGOUT, "1003", "cookie-c"));
        PassportTestStart.awaitQueue();

        UserInfo loaded = provider.getUser();
        assertEquals(UserInfo.USER_STATUS.LOGOUT, loaded.getUserStatus());
        assertEquals("13800000003", loaded.getUserAccount());
        assertEquals("http://img.test/1003.png", loaded.getLastIcon());
        assertEquals("86", loaded.getAreaCode());
        // A logout save drops the user id even though the saved object had "1003".
        assertNull(loaded.getLoginResponse().getUserId());
    }
}
