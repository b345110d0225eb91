/*
 * The first test writes a logged-in user through UserInfoProvider and inits PassportManager2 with
 * a ServiceContainer that reads the user back. It then swaps in a logged-out copy and checks the
 * login flag, a single change broadcast, and what a fresh provider loads. The second test observes
 * PassportManager and checks that a renamed signed-in user sends no notice, while a switch to an
 * empty user sends one. Writes to the store go through a queue, so awaitQueue is called before
 * anything is read back from storage.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/** The passport facade adopts the stored user at init and writes user changes back to the table. */
@RunWith(RobolectricTestRunner.class)
public class PassportManager2Test {

    @Test
    public void initAdoptsTheStoredUserAndALogoutIsSavedAndBroadcast() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserInfo stored = new UserInfo();
        stored.setUserAccount("13800000001");
        stored.setAreaCode("86");
        stored.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId("1001");
        response.cookie_qencry = "cookie-a";
        stored.setLoginResponse(response);
        // The write is awaited before init, so init has a stored user to adopt.
        new UserInfoProvider(context).setUser(stored);
        PassportTestStart.awaitQueue();

        // A fresh UserInfoProvider is given here, so the user reaches the facade only through
        // storage and not through the object above.
        PassportManager2.init(context, new ServiceContainer.Builder()
                .setUserProvider(new UserInfoProvider(context))
                .setPassportHost(new UtilityBridge())
                .setRequestExecutor(new HttpProxy())
                .setUiConfig(new UiStyleConfig())
                .build());
        assertTrue(PassportManager2.isLogin());
        // The user id and cookie come from the stored LoginResponse.
        assertEquals("1001", LoginUserUtils.getUserId2());
        assertEquals("cookie-a", LoginUserUtils.getAuthCookie());

        final List<Intent> changes = new ArrayList<>();
        // The receiver is registered after init, so only the change made by setUserInfo below is
        // counted.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                changes.add(intent);
            }
        }, new IntentFilter("com.iqiyi.passportsdk.ACTION_CURRENT_USER_CHANGED"));
        // Same account and area code but no status and no login response; the reload shows the
        // status saved as LOGOUT with the account kept.
        UserInfo loggedOut = new UserInfo();
        loggedOut.setUserAccount(stored.getUserAccount());
        loggedOut.setAreaCode(stored.getAreaCode());
        PassportManager2.setUserInfo(loggedOut);
        // Idling delivers the local broadcast; awaitQueue lets the write finish before the reload.
        shadowOf(Looper.getMainLooper()).idle();
        PassportTestStart.awaitQueue();

        assertFalse(PassportManager2.isLogin());
        assertEquals(1, changes.size());
        // A new provider reads from storage, not from state held in memory by the facade.
        UserInfo reloaded = new UserInfoProvider(context).getUser();
        assertEquals(UserInfo.USER_STATUS.LOGOUT, reloaded.getUserStatus());
        assertEquals("13800000001", reloaded.getUserAccount());
    }

    /** A signed-in user's new nickname is no logout; the change to signed out is announced. */
    @Test
    public void onlyTheChangeToSignedOutIsAnnouncedAsALogout() throws Exception {
        // Recording with a throwaway list only sets up the passport; none of its requests are
        // checked.
        PassportTestStart.initRecording(new ArrayList<HttpRequest>());
        UserInfo user = PassportTestStart.signedIn("1001", "cookie-a");
        user.getLoginResponse().uname = "Ann";
        PassportManager2.setUserInfo(user);
        final List<Object> logouts = new ArrayList<>();
        // The observer is added after the first sign-in, so only the two changes that follow can
        // notify it.
        PassportManager.getInstance().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object state) {
                logouts.add(state);
            }
        });

        // Same id and cookie, and only uname differs; this must send no notice.
        UserInfo renamed = PassportTestStart.signedIn("1001", "cookie-a");
        renamed.getLoginResponse().uname = "Bea";
        PassportManager2.setUserInfo(renamed);
        assertTrue(PassportManager2.isLogin());
        assertEquals(0, logouts.size());

        // An empty UserInfo is the signed-out state, and it gives the one expected notice.
        PassportManager2.setUserInfo(new UserInfo());
        assertEquals(1, logouts.size());
    }
}
