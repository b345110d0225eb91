package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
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
 * The primary-device entry (reg_key sub id 132) fetches the account's primary-device state and
 * opens the primary-device page with the action that state calls for.
 */
@RunWith(RobolectricTestRunner.class)
public class PrimaryDevicePageTest {

    private final List<HttpRequest> sent = new ArrayList<>();
    private LoginActivity activity;

    private int openWithState(String data) throws Exception {
        PassportTestStart.initRecording(sent);
        // The woven click guard is static and drops a repeat click on a view id within a second.
        ViewClickAspect.clickFilter = new ClickDebouncer();
        UserInfo user = PassportTestStart.signedIn("3001", "cookie-m");
        user.getLoginResponse().phone = "13800000001";
        PassportManager2.setUserInfo(user);
        DeviceManagerState.getInstance().setMdeviceInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("reg_key", "{\"biz_params\":{\"biz_sub_id\":\"132\"}}");
        activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PassportTestStart.answer(sent, "/account_mdevice_info.action", "{\"code\":\"A00000\",\"data\":" + data + "}");
        assertEquals(LoginActivity.LoginPage.PRIMARYDEVICE.ordinal(), activity.getCurrentPageId());
        return ((Bundle) activity.getExtra()).getInt("page_action_primary");
    }

    @Test
    public void primaryDeviceIsRemovedAfterConfirmingAndThePageShowsTheUnbinding() throws Exception {
        assertEquals(3, openWithState("{\"device_state\":1,\"account_state\":1}"));
        activity.findViewById(R.id.tv_primarydevice_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(org.velreren.widget.R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PassportTestStart.answer(sent, "/unbind_mdevice.action", "{\"code\":\"A00000\"}");
        // The user reads the success notice before closing it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().findViewById(org.velreren.widget.R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.psdk_account_primarydevice_unbinding_device),
                ((TextView) activity.findViewById(R.id.tv_primarydevice_text1)).getText().toString());
        assertEquals(activity.getString(R.string.psdk_account_primarydevice_cancel_op),
                ((TextView) activity.findViewById(R.id.tv_submit)).getText().toString());
    }

    @Test
    public void stateOfTheAccountAndDevicePicksThePageAction() throws Exception {
        // A phone change in process on the primary device itself.
        assertEquals(12, openWithState("{\"device_state\":1,\"account_state\":1,"
                + "\"account_in_process\":{\"ret\":true,\"status\":2}}"));
        // No primary device here, another device holds it: this one takes it over.
        assertEquals(5, openWithState("{\"device_state\":0,\"account_state\":2}"));
        assertEquals("1", DeviceManagerState.getInstance().getCookie());
    }
}
