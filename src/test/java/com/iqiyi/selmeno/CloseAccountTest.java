/*
 * Each test records outgoing requests into sent through PassportTestStart and drives LoginActivity
 * by clicks and main-looper idling. PassportTestStart.answer gives the request for a path a canned
 * JSON reply, and returns that request so its parameters can be checked. agreeToClose is the
 * shared setup for actionid 37. The progress test sets up its own empty user and actionid 38
 * instead.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Closing the account (actionid 37): after the protocol is agreed to, the close is applied for;
 * the account is inspected for a minute, and with no rights pending the close is confirmed and
 * the apply id shown. A close the server wants verified first goes through the verify center to
 * the SMS code page. Without logging in (actionid 38), the progress of a close is queried by its
 * apply id.
 */
@RunWith(RobolectricTestRunner.class)
public class CloseAccountTest {

    /**
     * Requests sent by the passport code during a test. PassportTestStart.initRecording has them
     * added here.
     */
    private final List<HttpRequest> sent = new ArrayList<>();

    /** Opens the close-account page for a logged-in user and agrees to the protocol. */
    private LoginActivity agreeToClose() {
        // Recording starts before any page opens, so the apply request that follows agreeing is
        // captured.
        PassportTestStart.initRecording(sent);
        // The woven click guard is static and drops a repeat click on a view id within a second.
        ViewClickAspect.clickFilter = new ClickDebouncer();
        // A signed-in user with cookie-c. Later assertions expect that cookie on the apply
        // request.
        UserInfo user = PassportTestStart.signedIn("3001", "cookie-c");
        user.getLoginResponse().phone = "13800000001";
        user.getLoginResponse().area_code = "86";
        PassportManager2.setUserInfo(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("actionid", 37);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Runs tasks posted to the main looper so the page is in place before its id is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.LoginPage.ACCOUNT_LOGOUT_PAGE.ordinal(), activity.getCurrentPageId());
        activity.findViewById(R.id.tv_confirm_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The agree button is found by its text in the latest dialog, the one opened by the click
        // above.
        PassportTestStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                activity.getString(R.string.psdk_agree)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void agreedCloseIsInspectedThenConfirmedWithTheApplyId() throws Exception {
        LoginActivity activity = agreeToClose();
        HttpRequest apply = PassportTestStart.answer(sent, "/close_account_apply.action", "{\"code\":\"A00000\"}");
        // The apply request carries the auth cookie of the user from signedIn.
        assertEquals("cookie-c", apply.getParams().get("authcookie"));

        // Moving the main looper clock 61 seconds forward passes the one-minute inspection wait,
        // after which the detect request can be answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // Result 1 with an empty detail list lets the flow go on to the confirm request.
        PassportTestStart.answer(sent, "/detect_result.action", "{\"code\":\"A00000\",\"data\":{\"result\":1,\"detail\":[]}}");
        PassportTestStart.answer(sent, "/confirm_close_account.action", "{\"code\":\"A00000\",\"data\":{\"applyID\":\"AP-7\","
                + "\"frozen_time\":{\"from\":1600000000,\"to\":1602592000}}}");
        // The title switches to the already-committed text, and the apply id from applyID is
        // formatted into its line.
        assertEquals(activity.getString(R.string.psdk_logout_commit_already),
                ((TextView) activity.findViewById(R.id.psdk_logout_title)).getText().toString());
        assertEquals(activity.getString(R.string.psdk_logout_appid_num, "AP-7"),
                ((TextView) activity.findViewById(R.id.psdk_logout_appid)).getText().toString());
    }

    @Test
    public void inspectionThatFailsDropsTheLoadingBarForTheReason() throws Exception {
        agreeToClose();
        PassportTestStart.answer(sent, "/close_account_apply.action", "{\"code\":\"A00000\"}");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // A non-success code with a msg ends the inspection.
        PassportTestStart.answer(sent, "/detect_result.action", "{\"code\":\"P00600\",\"msg\":\"账号有未完成的订单\"}");
        // Every dialog shown so far is checked, since the loading bar may be any of them.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
        }
        // The msg text from the reply is shown in the latest dialog.
        assertNotNull(PassportTestStart.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "账号有未完成的订单"));
    }

    @Test
    public void closeToBeVerifiedSendsTheSmsCodeThroughTheVerifyCenter() throws Exception {
        LoginActivity activity = agreeToClose();
        // G00000 with a token, level and auth_type sends the close on to the verify center, whose
        // init page is answered next.
        PassportTestStart.answer(sent, "/close_account_apply.action", "{\"code\":\"G00000\",\"data\":{\"token\":\"t1\",\"level\":2,\"auth_type\":1}}");
        PassportTestStart.answer(sent, "/verifycenter/initpage", "{\"code\":\"A00000\",\"data\":{\"captchaType\":\"sms\","
                + "\"availableCaptchaList\":[\"sms\"],\"initData\":{\"token\":\"tmp-1\",\"secondToken\":\"sec-1\"}}}");
        HttpRequest sms = PassportTestStart.answer(sent, "/verifycenter/sendSmsV2", "{\"code\":\"A00000\"}");
        // The SMS request uses secondToken from the init page's initData, not its token.
        assertEquals("sec-1", sms.getParams().get("token"));
        assertEquals(LoginActivity.LoginPage.VERIFY_SMS_CODE.ordinal(), activity.getCurrentPageId());
        // The page's extra bundle marks the SMS page as reached from the close inspection.
        assertEquals(true, ((Bundle) activity.getExtra()).getBoolean("from_second_inspect"));
    }

    @Test
    public void progressOfAnAppliedCloseIsQueriedByApplyIdAndShown() throws Exception {
        PassportTestStart.initRecording(sent);
        // An empty UserInfo is set, as actionid 38 is used without logging in.
        PassportManager2.setUserInfo(new UserInfo());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("actionid", 38);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.psdk_et_appid)).setText("AP-7");
        ((EditText) activity.findViewById(R.id.psdk_et_username)).setText("13800000001");
        activity.findViewById(R.id.psdk_query_process_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        HttpRequest query = PassportTestStart.answer(sent, "/progress_status.action", "{\"code\":\"A00000\",\"data\":{\"events\":["
                + "{\"time\":1600000000,\"desc\":\"Applied\"}]}}");
        // The typed apply id and phone number go out as apply_id and username.
        assertEquals("AP-7", query.getParams().get("apply_id"));
        assertEquals("13800000001", query.getParams().get("username"));
        assertEquals(activity.getString(R.string.psdk_logout_process),
                ((TextView) activity.findViewById(R.id.psdk_logout_title)).getText().toString());
        // The one event in the reply gives one row in the progress list.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.psdk_logout_rc)).getAdapter().getItemCount());
    }
}
