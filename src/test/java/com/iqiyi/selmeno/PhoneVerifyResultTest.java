/*
 * Drives the SMS code page through a recording executor, so no request leaves the test and each is
 * answered by hand. verifyCodeWithResult builds a LoginActivity, opens the code page with phone,
 * area code and action, types six digits, finds the code check among the recorded requests and
 * answers it with a chosen verifyPhoneResult. Each test then reads the last recorded URL or the
 * shown dialog to see which follow-up the result picked. Because init and page are built anew on
 * each call, one test can run the flow twice after clearing the list.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Phone verification in the account pages: once the SMS code is verified, the verifyPhoneResult
 * of the answer (newUser, toBind and the two masked numbers) picks what the code page does next.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneVerifyResultTest {

    /**
     * Every request the passport would send lands here in order; a cleared list means later scans
     * see only newer requests.
     */
    private final List<HttpRequest> sent = new ArrayList<>();

    /** Opens the code page in the device-manager flow, types a code and answers its check. */
    private void verifyCodeWithResult(String verifyPhoneResult) throws Exception {
        // The recording executor must be installed before the page is built, or the page's
        // requests would not be captured.
        PassportTestStart.initRecording(sent);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Drops what the page's own start sent, so the checks below see only requests of the code
        // page.
        sent.clear();
        Bundle bundle = new Bundle();
        bundle.putString("phoneNumber", "13800000001");
        bundle.putString("areaCode", "86");
        bundle.putInt("page_action_vcode", 9);
        activity.openPage(LoginActivity.LoginPage.VERIFY_SMS_CODE.ordinal(), bundle);
        // One second lets the page open and send what it sends on arrival; the loop then proves
        // none of it is the code check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // nothing is checked before a code is typed
        for (HttpRequest request : sent) {
            assertFalse(request.getUrl(), request.getUrl().contains("/verify_mobile_authcode.action"));
        }
        // The sixth digit submits the code, so the check is recorded during typeCode.
        PassportServerSteps.typeCode(activity, "123456");
        // LoginActivity's background finger-login check may send its own request in between
        HttpRequest check = null;
        // The last matching request wins, so a repeat send is answered at its newest copy.
        for (HttpRequest request : sent) {
            if (request.getUrl().contains("/verify_mobile_authcode.action")) {
                check = request;
            }
        }
        assertNotNull(check);
        // verifyPhoneResult is spliced in raw, so callers pass a JSON object literal; A00000 is
        // the success code the parser accepts here.
        check.getListener().onSuccess(check.getParser().parse(new JSONObject(
                "{\"code\":\"A00000\",\"data\":{\"token\":\"t1\",\"verifyPhoneResult\":" + verifyPhoneResult + "}}")));
        // Runs what the success handler posted to the main thread, which is where the follow-up
        // request or dialog comes from.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String lastUrl() {
        return sent.get(sent.size() - 1).getUrl();
    }

    @Test
    public void registeredNumberWithASecurityPhoneOffersTheChoiceWithBothMaskedNumbers() throws Exception {
        // newUser 1 with toBind 0 and both masked numbers opens a choice dialog that quotes them.
        verifyCodeWithResult("{\"newUser\":1,\"toBind\":0,\"accountType\":\"138****0001\",\"name\":\"139****0002\"}");
        Dialog choice = ShadowDialog.getLatestDialog();
        View root = choice.getWindow().getDecorView();
        assertTrue(PassportTestStart.findText(root, "手机138****0001与安全手机139****0002都能接收短信") != null);
        int before = sent.size();
        // Choosing the security-phone option sends exactly one request, unbind_login.
        PassportTestStart.findText(root, "只有安全手机139****0002能接收短信").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, sent.size());
        assertTrue(lastUrl(), lastUrl().contains("/unbind_login.action"));
    }

    @Test
    public void newNumberNotToBeBoundSendsTheBindLoginAndOtherPairsTheirOwnCalls() throws Exception {
        // newUser 0, toBind 0 goes straight to bind_login; newUser 1, toBind 1 to switch_login.
        verifyCodeWithResult("{\"newUser\":0,\"toBind\":0}");
        assertTrue(lastUrl(), lastUrl().contains("/bind_login.action"));
        sent.clear();
        verifyCodeWithResult("{\"newUser\":1,\"toBind\":1}");
        assertTrue(lastUrl(), lastUrl().contains("/switch_login.action"));
    }
}
