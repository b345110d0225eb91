/*
 * Checks that PsdkContentProvider.getUserInfo reads a user saved in UserInfoTable without the
 * passport being started: a logged-in user with an id and a cookie is saved, then read back
 * through the provider.
 */
package com.iqiyi.passportsdk.internal.ipc;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.iqiyi.passportsdkagent.client.model.UserInfo;
import com.iqiyi.selmeno.UserInfoTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.basecore.constant.ApplicationContext;

/** Before the passport starts, its user is read from the user table. */
@RunWith(RobolectricTestRunner.class)
public class PsdkContentProviderTest {

    @Test
    public void userIsReadFromTheTableBeforeInit() {
        Application app = RuntimeEnvironment.getApplication();
        // ApplicationContext.app is set by hand because this test never initialises the passport.
        ApplicationContext.app = app;
        UserInfo user = new UserInfo();
        user.setUserAccount("13800000009");
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        user.setLoginResponse(new UserInfo.LoginResponse());
        user.getLoginResponse().setUserId("1009");
        // The cookie is stored on the login response, and the assertions expect it back from
        // getAuth() on the user the provider reads.
        user.getLoginResponse().cookie_qencry = "cookie-9";
        new UserInfoTable(app).saveUser(user);

        UserInfo read = PsdkContentProvider.getUserInfo();
        assertEquals(UserInfo.USER_STATUS.LOGIN, read.getUserStatus());
        assertEquals("1009", read.getLoginResponse().getUserId());
        assertEquals("cookie-9", read.getAuth());
    }
}
