package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login-state tracking: a change of the passport user reaches the tracker's listener, new user first. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTrackerTest {

    @Test
    public void userChangeReachesTheListener() {
        Context context = RuntimeEnvironment.getApplication();
        PassportManager2.init(context, new ServiceContainer.Builder()
                .setUserProvider(new UserInfoProvider(context))
                .setPassportHost(new UtilityBridge())
                .setRequestExecutor(new HttpProxy())
                .setUiConfig(new UiStyleConfig())
                .build());
        final UserInfo[] heard = new UserInfo[2];
        UserInfoTracker tracker = new UserInfoTracker();
        tracker.addListener(new LoginStateManager.Listener() {
            @Override
            public void onUserInfoChanged(UserInfo newUser, UserInfo lastUser) {
                heard[0] = newUser;
                heard[1] = lastUser;
            }
        });

        UserInfo before = PassportManager2.getUserInfo();
        UserInfo user = new UserInfo();
        user.setUserAccount("13800000021");
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        user.setLoginResponse(new UserInfo.LoginResponse());
        user.getLoginResponse().setUserId("1021");
        PassportManager2.setUserInfo(user);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("13800000021", heard[0].getUserAccount());
        assertEquals(before.getUserAccount(), heard[1].getUserAccount());
        tracker.unregister();
    }
}
