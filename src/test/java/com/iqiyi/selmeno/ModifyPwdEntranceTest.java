/*
 * Opens LoginActivity with actionid 15 through openEntrance, which installs request recording and
 * the user and then checks that the entrance page is showing. Each test clicks through the pages
 * and completes the recorded requests with PassportTestStart.answer. It then checks the parameters
 * that were sent and the page that was reached. One test takes the route through the bound mail to
 * the sent page with its countdown. The other takes the route through a typed phone number to the
 * SMS code page. JUnit makes a new instance for each test, so each test gets its own sent list.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Changing the password (actionid 15) starts at the entrance page: a logged-in user with an
 * activated mail has the reset mail sent to the bound address and lands on the sent page; a user
 * with no phone at hand types one on the SMS page and goes on to the code page.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdEntranceTest {

    /**
     * Filled by the recording; answer finds each request in it by path.
     */
    private final List<HttpRequest> sent = new ArrayList<>();

    /**
     * The recording and the user are set before the activity is built, so the built activity sees
     * the user and its requests are recorded.
     */
    private LoginActivity openEntrance(UserInfo user) {
        PassportTestStart.initRecording(sent);
        PassportManager2.setUserInfo(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("actionid", 15);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The clicks that follow assume they start on the entrance page.
        assertEquals(LoginActivity.LoginPage.MODIFY_PWD_ENTRANCE.ordinal(), activity.getCurrentPageId());
        return activity;
    }

    @Test
    public void resetMailGoesToTheBoundAddressAndTheSentPageCountsDown() throws Exception {
        // The cookie given here is checked later as the authcookie parameter of the mail request.
        UserInfo user = PassportTestStart.signedIn("3001", "cookie-m");
        user.getLoginResponse().email = "alice@example.com";
        LoginActivity activity = openEntrance(user);
        // What the login keeps for a user whose mail is activated.
        PassportManager2.getNetwork().putBoolean("LOGIN_MAIL_ACTIVATED", true, "com.iqiyi.passportsdk.SharedPreferences");

        // tv_submit2 is the mail route, and it lands on MODIFY_PWD_EMAIL.
        activity.findViewById(R.id.tv_submit2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.LoginPage.MODIFY_PWD_EMAIL.ordinal(), activity.getCurrentPageId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_modifypwd_bindemail).getVisibility());
        // The click only records the send request; the page moves on after answer completes it
        // with success.
        activity.findViewById(R.id.tv_sendemail).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // answer returns the matching request, so the parameters it carried can be asserted.
        HttpRequest mail = PassportTestStart.answer(sent, "/send_verify_email.action", "{\"code\":\"A00000\"}");
        assertEquals("alice@example.com", mail.getParams().get("email"));
        assertEquals("cookie-m", mail.getParams().get("authcookie"));

        assertEquals(LoginActivity.LoginPage.MODIFY_PWD_SENT.ordinal(), activity.getCurrentPageId());
        assertTrue(((TextView) activity.findViewById(R.id.tv_emailsent_name)).getText().toString().contains("alice@example.com"));
        TextView resend = (TextView) activity.findViewById(R.id.tv_emailsent_resend);
        // Resend stays disabled while the countdown runs; the text must equal the retip string
        // formatted with 59.
        assertFalse(resend.isEnabled());
        assertEquals(activity.getString(R.string.psdk_modify_pwd_emailsent_retip, 59), resend.getText().toString());
    }

    @Test
    public void withoutABoundPhoneTheTypedNumberGetsTheSmsCode() throws Exception {
        // An empty UserInfo has no phone to offer, so the entrance is left through tv_submit onto
        // the page for typing a number.
        LoginActivity activity = openEntrance(new UserInfo());
        activity.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.LoginPage.MODIFY_PWD_PHONE.ordinal(), activity.getCurrentPageId());

        // The entrance page also has an R.id.tv_submit, so the lookups are scoped to the current
        // page's view.
        View page = activity.getCurrentPage().getView();
        ((EditText) page.findViewById(R.id.et_phone)).setText("13800000002");
        View submit = page.findViewById(R.id.tv_submit);
        assertTrue(submit.isEnabled());
        submit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Success on the send-code request moves the flow on to VERIFY_SMS_CODE.
        PassportTestStart.answer(sent, "/secure_send_cellphone_authcode.action", "{\"code\":\"A00000\"}");
        assertEquals(LoginActivity.LoginPage.VERIFY_SMS_CODE.ordinal(), activity.getCurrentPageId());
        // The extra passed to the code page carries the typed number and the action code 8 that
        // the page is opened with.
        Bundle code = (Bundle) activity.getExtra();
        assertEquals("13800000002", code.getString("phoneNumber"));
        assertEquals(8, code.getInt("page_action_vcode"));
    }
}
