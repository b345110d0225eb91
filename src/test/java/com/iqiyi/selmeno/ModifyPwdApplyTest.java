/*
 * Drives the new-password page of LoginActivity under Robolectric with requests recorded instead
 * of answered. The test types the same password into both fields, submits, checks the last
 * recorded request, and then acts as the server by feeding a success body to that request's parser
 * and listener. The main looper is idled after each step so that work posted by the page runs
 * before the next check.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Setting a new password after the account was verified: the page sends the new password,
 * encrypted, to the save-password call and reports the success.
 */
@RunWith(RobolectricTestRunner.class)
public class ModifyPwdApplyTest {

    @Test
    @SuppressWarnings("unchecked")
    public void newPasswordIsSavedEncryptedAndTheSuccessShown() throws Exception {
        List<HttpRequest> sent = new ArrayList<>();
        // Recording has to be installed before the activity is built, so that the request made by
        // submit lands in sent.
        PassportTestStart.initRecording(sent);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Passing a null extra opens the apply page directly, skipping the verification pages that
        // lead to it.
        activity.openPage(LoginActivity.LoginPage.MODIFY_PWD_APPLY.ordinal(), null);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.et_passwd)).setText("Abcdef12");
        ((EditText) activity.findViewById(R.id.et_passwd2)).setText("Abcdef12");
        activity.findViewById(R.id.tv_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only the last recorded request is examined, so requests made while the page opened do
        // not matter.
        HttpRequest request = sent.get(sent.size() - 1);
        assertTrue(request.getUrl(), request.getUrl().contains("/new_save_pwd.action"));
        String sentPassword = String.valueOf(request.getParams().get("newpass"));
        // This checks only that something non-empty was sent and that the plain password is not
        // inside it; the cipher itself is not checked.
        assertTrue(sentPassword.length() > 0 && !sentPassword.contains("Abcdef12"));
        // The parsed "A00000" body is handed to the request's own listener, just as a real reply
        // would be.
        request.getListener().onSuccess(request.getParser().parse(
                new JSONObject("{\"code\":\"A00000\",\"data\":{}}")));
        shadowOf(Looper.getMainLooper()).idle();
        // The toast uses a custom view, so its text is read from that view's message id.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(org.velreren.widget.R.id.message);
        assertEquals(activity.getString(R.string.psdk_modify_pwd_apply_success), toast.getText().toString());
    }
}
