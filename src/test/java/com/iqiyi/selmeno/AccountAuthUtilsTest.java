package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * QR-code device authorization: the scanned token is sent to the token-login endpoint, and the
 * answer decides between success (the waiting device is kept for the confirm step), success with
 * the server's message, and failure. The request executor records what would be sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountAuthUtilsTest {

    @Test
    public void scannedTokenAnswerIsKeptReportedOrRefused() throws Exception {
        final List<HttpRequest> sent = new ArrayList<>();
        PassportTestStart.initRecording(sent);
        final List<String> outcomes = new ArrayList<>();
        ResultCallback<Object> callback = new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                outcomes.add("success:" + result);
            }

            @Override
            public void onFail(Object error) {
                outcomes.add("fail");
            }
        };

        String[] answers = {
                "{\"code\":\"A00000\",\"data\":{\"device_id\":\"tv-1\",\"device_name\":\"TV\",\"city\":\"Here\"}}",
                "{\"code\":\"P00908\",\"msg\":\"expired\"}",
                "{\"code\":\"P00001\"}"};
        for (String answer : answers) {
            AccountAuthUtils.verifyAccount("qr-token", callback);
            HttpRequest request = sent.get(sent.size() - 1);
            assertTrue(request.getUrl().endsWith("/qrcode/token_login.action"));
            assertEquals("qr-token", request.getParams().get("token"));
            request.getListener().onSuccess(request.getParser().parse(new JSONObject(answer)));
        }
        assertEquals("[success:null, success:expired, fail]", outcomes.toString());
        assertEquals("TV", AccountManager.getInstance().getPhoneCallback().deviceName);
    }
}
