package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Login protection page of the trusted devices: with protection on, it shows the device caps from
 * the trusted-device list's max_num_item in its tip, and each trusted device with the time it was
 * trusted.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtectDeviceTipTest {

    private final List<HttpRequest> sent = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private void answer(String path, String json) throws Exception {
        HttpRequest request = sent.get(sent.size() - 1);
        assertEquals(true, request.getUrl().contains(path));
        request.getListener().onSuccess(request.getParser().parse(new JSONObject(json)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tipShowsTheDeviceCapsAndRowsTheTrustedTime() throws Exception {
        PassportTestStart.initRecording(sent);
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        UserInfo.LoginResponse response = new UserInfo.LoginResponse();
        response.setUserId("3001");
        response.cookie_qencry = "cookie-p";
        user.setLoginResponse(response);
        PassportManager2.setUserInfo(user);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Bundle bundle = new Bundle();
        bundle.putBoolean("isNeedRefreshData", true);
        activity.openPage(LoginActivity.LoginPage.TRUST_DEVICE.ordinal(), bundle);
        shadowOf(Looper.getMainLooper()).idle();
        answer("get_online_device", "{\"code\":\"A00000\",\"data\":{\"open_protect\":true,\"device_list\":[]}}");
        answer("list_trust_device", "{\"code\":\"A00000\",\"data\":{\"max_safe_num\":5,"
                + "\"max_num_item\":{\"all\":6,\"mba\":3,\"pad\":2,\"pca\":1},"
                + "\"device_list\":[{\"deviceId\":\"d1\",\"deviceName\":\"Phone\",\"deviceType\":\"Android\","
                + "\"picType\":\"2\",\"addTime\":1600000000}]}}");
        answer("add_trust_list", "{\"code\":\"A00000\",\"data\":[]}");

        TextView tip = (TextView) activity.findViewById(R.id.txt_open_tip);
        assertEquals(activity.getString(R.string.psdk_open_protect_tip, 6, 3, 2), tip.getText().toString());
        View list = activity.findViewById(R.id.rcv_online_device);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView platform = (TextView) list.findViewById(R.id.tv_device_platform);
        assertEquals(DisplayUtils.formatTime(1600000000) + "  Android", platform.getText().toString());
    }
}
