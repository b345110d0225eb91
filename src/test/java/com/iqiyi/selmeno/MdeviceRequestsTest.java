/*
 * Calls MdeviceRequests.listOnlineDevices against the recording start, so nothing goes out; the
 * test then reads the last recorded request. It answers that request by hand, first running the
 * body through the request's own parser and then passing the result to its listener, once with a
 * device list and once with an error code.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.iqiyi.passportsdk.mdevice.model.OnlineDeviceInfo;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Device management: the online-device list is asked for with the logged-in user's cookie through
 * the MdeviceApi module that PassportManager2.init registers, and the answer is parsed into
 * OnlineDeviceInfo. The request executor records what would be sent.
 */
@RunWith(RobolectricTestRunner.class)
public class MdeviceRequestsTest {

    @Test
    @SuppressWarnings("unchecked")
    public void onlineDeviceListIsAskedWithTheUsersCookieAndParsed() throws Exception {
        final List<HttpRequest> sent = new ArrayList<>();
        PassportTestStart.initRecording(sent);
        // The user must be set before the call, since the request's authcookie parameter is taken
        // from the signed-in user.
        UserInfo user = PassportTestStart.signedIn("3001", "cookie-d");
        PassportManager2.setUserInfo(user);

        final List<OnlineDeviceInfo> answers = new ArrayList<>();
        ResponseCallback<OnlineDeviceInfo> callback = new ResponseCallback<OnlineDeviceInfo>() {
            @Override
            public void onSuccess(OnlineDeviceInfo info) {
                answers.add(info);
            }

            // Left empty because the error answer below is expected to arrive through onSuccess as
            // null, not here.
            @Override
            public void onFailure(Object error) {
            }
        };
        MdeviceRequests.listOnlineDevices(callback);
        // The recording start appends each request, so the last entry is the one listOnlineDevices
        // just made.
        HttpRequest request = sent.get(sent.size() - 1);
        assertEquals("cookie-d", request.getParams().get("authcookie"));
        assertEquals("1", request.getParams().get("show_playing_device"));

        // Three entries go in and only the two objects come out: the bare string is skipped, so
        // "d2" ends up at index 1. addTime is read as the number 12.
        request.getListener().onSuccess(request.getParser().parse(new JSONObject(
                "{\"code\":\"A00000\",\"data\":{\"max_num\":5,\"device_list\":["
                        + "{\"deviceId\":\"d1\",\"deviceName\":\"Phone\",\"isMaster\":\"1\",\"addTime\":12},"
                        + "\"not a device\","
                        + "{\"deviceId\":\"d2\",\"deviceName\":\"Pad\",\"isPlaying\":\"1\"}]}}")));
        OnlineDeviceInfo info = answers.get(0);
        assertEquals(5, info.maxNum);
        assertEquals(2, info.deviceList.size());
        assertEquals("1", info.deviceList.get(0).isMaster);
        assertEquals(12, info.deviceList.get(0).addTime);
        assertEquals("d2", info.deviceList.get(1).deviceId);

        // Code P00001 makes the parser produce null, and the listener still passes it to
        // onSuccess, so answers gets a second entry that is null.
        request.getListener().onSuccess(request.getParser().parse(new JSONObject("{\"code\":\"P00001\"}")));
        assertNull(answers.get(1));
    }
}
