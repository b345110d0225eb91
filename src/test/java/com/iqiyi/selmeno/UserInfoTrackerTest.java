/*
 * Two checks on the passport user model. First, UserInfoTracker hands a change of the passport
 * user to its listener once the main looper runs, with the new user and then the previous one.
 * Second, a UserInfo written to a Parcel and read back keeps its tennis, fun and sport vip
 * objects, its image type and its live-record count. The first test initializes PassportManager2
 * with a service container before any user is read or set.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Parcel;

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
        // PassportManager2 needs its container before getUserInfo and setUserInfo. The builder
        // supplies the user storage, host bridge, request executor and UI style.
        PassportManager2.init(context, new ServiceContainer.Builder()
                .setUserProvider(new UserInfoProvider(context))
                .setPassportHost(new UtilityBridge())
                .setRequestExecutor(new HttpProxy())
                .setUiConfig(new UiStyleConfig())
                .build());
        // Slot 0 holds the new user and slot 1 the previous one, as the listener receives them.
        final UserInfo[] heard = new UserInfo[2];
        UserInfoTracker tracker = new UserInfoTracker();
        tracker.addListener(new LoginStateManager.Listener() {
            @Override
            public void onUserInfoChanged(UserInfo newUser, UserInfo lastUser) {
                heard[0] = newUser;
                heard[1] = lastUser;
            }
        });

        // Captured before the change, so the previous user can be compared with whatever user was
        // set at the start.
        UserInfo before = PassportManager2.getUserInfo();
        UserInfo user = new UserInfo();
        user.setUserAccount("13800000021");
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        user.setLoginResponse(new UserInfo.LoginResponse());
        user.getLoginResponse().setUserId("1021");
        PassportManager2.setUserInfo(user);
        // The listener call is posted to the main looper, so heard stays empty until it idles.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("13800000021", heard[0].getUserAccount());
        assertEquals(before.getUserAccount(), heard[1].getUserAccount());
        // Removes the tracker so it does not hear user changes made by later tests.
        tracker.unregister();
    }

    @Test
    public void aUserSentToAnotherProcessKeepsItsVipsImageTypeAndLiveRecords() {
        UserInfo user = new UserInfo();
        user.setLoginResponse(new UserInfo.LoginResponse());
        user.getLoginResponse().tennisVip = new UserInfo.TennisVip();
        user.getLoginResponse().tennisVip.v_type = "7";
        user.getLoginResponse().funVip = new UserInfo.FunVip();
        user.getLoginResponse().funVip.v_type = "13";
        user.getLoginResponse().sportVip = new UserInfo.SportVip();
        user.getLoginResponse().sportVip.v_type = "14";
        user.getLoginResponse().imgtype = 4;
        user.getLoginResponse().ugcLiveRecord = 2;
        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        // Rewinds to the start; without it createFromParcel would read from the end of what was
        // just written.
        parcel.setDataPosition(0);
        UserInfo.LoginResponse heard = UserInfo.CREATOR.createFromParcel(parcel).getLoginResponse();
        parcel.recycle();

        // Checks that the concrete vip type survived the Parcel, not only its field.
        assertTrue(heard.tennisVip instanceof UserInfo.TennisVip);
        assertEquals("7", heard.tennisVip.v_type);
        assertEquals("13", heard.funVip.v_type);
        assertEquals("14", heard.sportVip.v_type);
        assertEquals(4, heard.imgtype);
        assertEquals(2, heard.ugcLiveRecord);
    }
}
