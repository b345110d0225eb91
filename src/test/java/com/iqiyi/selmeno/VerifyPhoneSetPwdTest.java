package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * After logging in by a verified phone, the set-password page refuses a password of one kind of
 * character; a mixed one is sent, the new auth cookie kept, and the page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyPhoneSetPwdTest {

    @Test
    @SuppressWarnings("unchecked")
    public void onlyAMixedPasswordIsSentAndItsCookieKept() throws Exception {
        List<HttpRequest> sent = new ArrayList<>();
        PassportTestStart.initRecording(sent);
        UserInfo user = PassportTestStart.signedIn("3001", "cookie-1");
        PassportManager2.setUserInfo(user);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", "13800000003");
        bundle.putString("areaCode", "86");
        bundle.putString("authCode", "123456");
        activity.openPage(LoginActivity.LoginPage.VERIFICATION_PHONE_SETPWD.ordinal(), bundle);
        shadowOf(Looper.getMainLooper()).idle();

        View page = activity.getCurrentPage().getView();
        EditText password = (EditText) page.findViewById(R.id.et_passwd);
        password.setText("abcdefgh");
        page.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(PassportTestStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.psdk_phone_my_account_reg_phone_pwd_hint)));
        assertNull(checkPassword(sent));

        password.setText("Abcdef12");
        page.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HttpRequest request = checkPassword(sent);
        request.getListener().onSuccess(request.getParser().parse(
                new JSONObject("{\"code\":\"A00000\",\"data\":{\"authcookie\":\"cookie-2\"}}")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cookie-2", LoginUserUtils.getAuthCookie());
        assertTrue(activity.isFinishing());
    }

    private static HttpRequest checkPassword(List<HttpRequest> sent) {
        for (HttpRequest r : sent) {
            if (r.getUrl().contains("/check_pwd.action")) {
                return r;
            }
        }
        return null;
    }
}
