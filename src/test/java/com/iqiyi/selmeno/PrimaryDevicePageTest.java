package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The primary-device entry (reg_key sub id 132) fetches the account's primary-device state and
 * opens the primary-device page with the action that state calls for.
 */
@RunWith(RobolectricTestRunner.class)
public class PrimaryDevicePageTest {

    private int openWithState(String data) throws Exception {
        List<HttpRequest> sent = new ArrayList<>();
        PassportTestStart.initRecording(sent);
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId("3001");
        response.phone = "13800000001";
        response.cookie_qencry = "cookie-m";
        user.setLoginResponse(response);
        PassportManager2.setUserInfo(user);
        DeviceManagerState.getInstance().setMdeviceInfo(null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("reg_key", "{\"biz_params\":{\"biz_sub_id\":\"132\"}}");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        HttpRequest request = null;
        for (HttpRequest r : sent) {
            if (r.getUrl().contains("/account_mdevice_info.action")) {
                request = r;
            }
        }
        request.getListener().onSuccess(request.getParser().parse(
                new JSONObject("{\"code\":\"A00000\",\"data\":" + data + "}")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.LoginPage.PRIMARYDEVICE.ordinal(), activity.getCurrentPageId());
        return ((Bundle) activity.getExtra()).getInt("page_action_primary");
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
