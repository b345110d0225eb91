/*
 * Opens the set-password page straight from a fresh LoginActivity, with nobody signed in, and
 * checks that it can be skipped. It then submits a password and finds the check_pwd request among
 * the recorded requests. It answers that request by running a success JSON through the request's
 * own parser and listener, as the network layer would. The page the activity shows next is the
 * personal info page.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * After registering by phone, the set-password page may be skipped; a password that is set goes
 * to the server, and a first registration then goes on to the personal info page.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterSetPasswordTest {

    @Test
    @SuppressWarnings("unchecked")
    public void registeredUserMaySkipOrSetThePasswordAndThenEditsTheProfile() throws Exception {
        List<HttpRequest> sent = new ArrayList<>();
        PassportTestStart.initRecording(sent);
        // A new registration: nobody is logged in yet.
        PassportManager2.setUserInfo(new UserInfo());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Bundle bundle = new Bundle();
        // With these two entries the page opens in the state this test expects: the skip button
        // shown, and a success leading on to the profile page.
        bundle.putInt("page_action_setpwd", 1);
        bundle.putBoolean("isBaseLine", true);
        activity.openPage(LoginActivity.LoginPage.SETTING_PWD.ordinal(), bundle);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_skip).getVisibility());

        ((EditText) activity.findViewById(R.id.et_passwd)).setText("Abcdef12");
        activity.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HttpRequest request = null;
        // The loop keeps going after a match, so if check_pwd was sent more than once the last
        // request wins.
        for (HttpRequest r : sent) {
            if (r.getUrl().contains("/check_pwd.action")) {
                request = r;
            }
        }
        // Going through getParser() and then getListener() means the page handles this answer
        // exactly as it would a real response; code A00000 is the success answer here.
        request.getListener().onSuccess(request.getParser().parse(
                new JSONObject("{\"code\":\"A00000\",\"data\":{\"authcookie\":\"c1\"}}")));
        shadowOf(Looper.getMainLooper()).idle();
        // Pages are identified by their LoginPage ordinal, so the current page id is compared with
        // EDIT_PERSONAL_INFO's ordinal.
        assertEquals(LoginActivity.LoginPage.EDIT_PERSONAL_INFO.ordinal(), activity.getCurrentPageId());
    }
}
