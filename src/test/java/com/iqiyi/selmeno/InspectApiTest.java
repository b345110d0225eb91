/*
 * Drives InspectApi and ApiRequests against the in-process Server executor. Server records each
 * HttpRequest, takes the next queued body, runs it through the request's own parser and calls the
 * listener's onSuccess with the result, or onFailure(null) when the queue is empty or the parser
 * returns null. setUp starts the passport with this server before each test. Each test therefore
 * queues bodies in the same order as its calls, then checks the recorded URLs and params and what
 * the callbacks received. The shared recorder appends success objects as they are and failures as
 * "failure " plus the error.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The inspection and verify pages' requests through InspectApi (verify center, environment
 * check with its backup host, account check, OAuth token, the avatar's icon) and
 * ApiRequests.requestJson, sent through the passport set up as the start does it and answered from
 * the bodies the test queues.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectApiTest {

    /** Answers each request with the next queued body through its parser; null is no answer. */
    static class Server implements RequestExecutor2 {
        /**
         * Every request in the order it was sent; last() reads its final element.
         */
        final List<HttpRequest> sent = new ArrayList<>();
        /**
         * Bodies are consumed first in, first out, one per request.
         */
        final List<String> answers = new ArrayList<>();

        @Override
        @SuppressWarnings("unchecked")
        public <T> void sendRequest(HttpRequest request) {
            sent.add(request);
            // An empty queue, or a queued null, stands for no answer and goes to onFailure(null).
            String answer = answers.isEmpty() ? null : answers.remove(0);
            Object parsed = null;
            try {
                // A body that is not valid JSON, or that the parser rejects, becomes an
                // AssertionError, so a malformed queued body fails the test instead of reaching
                // the listener.
                parsed = answer == null ? null : request.getParser().parse(new JSONObject(answer));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            // A parser can turn a valid body into null, which is delivered exactly like no answer.
            if (parsed == null) {
                request.getListener().onFailure(null);
            } else {
                request.getListener().onSuccess(parsed);
            }
        }

        /**
         * Throws IndexOutOfBoundsException if nothing has been sent yet.
         */
        HttpRequest last() {
            return sent.get(sent.size() - 1);
        }
    }

    private final Server server = new Server();
    private final List<Object> results = new ArrayList<>();
    /**
     * Failures are stored as text, so for example an error of "bad phone" shows up as "failure bad
     * phone".
     */
    private final ResponseCallback recorder = new ResponseCallback() {
        @Override
        public void onSuccess(Object response) {
            results.add(response);
        }

        @Override
        public void onFailure(Object error) {
            results.add("failure " + error);
        }
    };

    @Before
    public void setUp() {
        PassportTestStart.init(server);
    }

    @Test
    public void verifyCenterOpensWithTheTempTokenAndHandsOnItsTokens() throws Exception {
        // The temp token must be in the session store before the call, because it is read from
        // there into the token param.
        LoginSessionStore.getInstance().setTempToken("temp-1");
        server.answers.add("{\"code\":\"A00000\",\"data\":{\"captchaType\":\"sms\",\"availableCaptchaList\":[\"sms\"],"
                + "\"initData\":{\"token\":\"t1\",\"secondToken\":\"t2\",\"content\":\"C\",\"serviceNum\":\"106\"}}}");
        InspectApi.initVerifyCenter("13800000000", "86", recorder);

        HttpRequest request = server.last();
        assertTrue(request.getUrl().endsWith("verifycenter/initpage"));
        assertEquals("temp-1", request.getParams().get("token"));
        // The extend param is itself a JSON string, and the area code is nested inside it.
        assertEquals("86", new JSONObject((String) request.getParams().get("extend")).getString("area_code"));
        CaptchaInitResult page = (CaptchaInitResult) results.get(0);
        // Read through these getters, the title holds the response code, linkUrl the init token,
        // iconUrl the secondToken and channel the serviceNum.
        assertEquals("A00000", page.getTitle());
        assertEquals("t1", page.getLinkUrl());
        assertEquals("t2", page.getIconUrl());
        assertEquals("106", page.getChannel());
    }

    @Test
    public void verifySmsStartsCompletesOnTheLimitFailsOrCancels() {
        final List<String> steps = new ArrayList<>();
        StatusCallback page = new StatusCallback() {
            @Override
            public void onStart() {
                steps.add("start");
            }

            @Override
            public void onFailure(String code, String message) {
                steps.add(code + " " + message);
            }

            @Override
            public void onComplete() {
                steps.add("limit");
            }

            @Override
            public void onCancel() {
                steps.add("cancel");
            }
        };
        // Four answers for four calls: A00000 gives onStart, P00174 gives onComplete, P00100 gives
        // onFailure with its code and msg, and no answer gives onCancel.
        server.answers.addAll(Arrays.asList("{\"code\":\"A00000\"}", "{\"code\":\"P00174\"}",
                "{\"code\":\"P00100\",\"msg\":\"bad\"}", null));
        for (int i = 0; i < 4; i++) {
            InspectApi.sendVerifySms("13800000000", "tok", "slide", "86", page);
        }
        assertEquals(Arrays.asList("start", "limit", "P00100 bad", "cancel"), steps);
        // Every call passes the same arguments, so the last request shows how the tokens are
        // mapped to params.
        assertEquals("tok", server.last().getParams().get("token"));
        assertEquals("slide", server.last().getParams().get("secondToken"));
    }

    @Test
    public void checkVerifyResultSendsTheSessionTokensAndMapsTheCode() {
        final List<String> outcomes = new ArrayList<>();
        UserInfoCallback2 page = new UserInfoCallback2() {
            @Override
            public void onLoginFailure() {
                outcomes.add("failure");
            }

            @Override
            public void onLoginSuccess() {
                outcomes.add("success");
            }

            @Override
            public void onLoginError(String errorCode, String errorMessage) {
                outcomes.add(errorCode + " " + errorMessage);
            }
        };
        // The value stored as the region code is sent as the secondToken param, as the last
        // assertion shows.
        LoginSessionStore.getInstance().setTempToken("temp-2");
        LoginSessionStore.getInstance().setRegionCode("slide-2");
        // Three answers for three calls: success, a coded error passed on with its message, and no
        // answer, which becomes onLoginFailure.
        server.answers.addAll(Arrays.asList("{\"code\":\"A00000\"}", "{\"code\":\"P00180\",\"msg\":\"wrong\"}", null));
        for (int i = 0; i < 3; i++) {
            InspectApi.checkVerifyResult("123456", page);
        }
        assertEquals(Arrays.asList("success", "P00180 wrong", "failure"), outcomes);
        assertEquals("123456", server.last().getParams().get("staticVerifyValue"));
        assertEquals("temp-2", server.last().getParams().get("token"));
        assertEquals("slide-2", server.last().getParams().get("secondToken"));
    }

    @Test
    public void environmentCheckRetriesOnTheBackupHostAndReadsCodeAndToken() {
        // The first answer is null, so the first host fails and the call is repeated on the backup
        // host, which gets the success body.
        server.answers.addAll(Arrays.asList(null,
                "{\"code\":\"A00000\",\"data\":{\"level\":2,\"auth_type\":3,\"token\":\"env-t\"}}"));
        InspectApi.loginWithRetry("13800000000", "86", 22, recorder);

        assertEquals(2, server.sent.size());
        assertTrue(server.sent.get(0).getUrl().contains("//envcheck.example/"));
        assertTrue(server.last().getUrl().contains("//envcheck-backup.example/"));
        // The integer request type 22 travels as the string "22".
        assertEquals("22", server.last().getParams().get("requestType"));
        CheckEnvResult result = (CheckEnvResult) results.get(0);
        // As the inspection page reads it: getToken() is the code, getCode() the temp token.
        assertEquals("A00000", result.getToken());
        assertEquals("env-t", result.getCode());
        assertEquals(2, result.getLevel());
        assertEquals(3, result.getAuthType());
    }

    @Test
    public void accountCheckGivesTheFlagOrTheServersMessage() {
        // A successful answer whose data is false; an error answer passes on only its msg, not its
        // code.
        server.answers.addAll(Arrays.asList("{\"code\":\"A00000\",\"data\":false}",
                "{\"code\":\"P00101\",\"msg\":\"bad phone\"}"));
        InspectApi.checkFlag("86", "13800000000", recorder);
        InspectApi.checkFlag("86", "13800000000", recorder);
        // The success result is the Boolean false itself, and the failure is built from the msg
        // alone.
        assertEquals(Arrays.<Object>asList(false, "failure bad phone"), results);
        assertEquals("86", server.last().getParams().get("area_code"));
    }

    @Test
    public void refreshedTokenIsKeptWhereTheAuthorizationPageReadsIt() {
        final List<String> outcomes = new ArrayList<>();
        DataCallback<String> page = new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                outcomes.add(data);
            }

            @Override
            public void onFailure(String code, String msg) {
                outcomes.add(code + " " + msg);
            }

            @Override
            public void onStart2() {
                outcomes.add("no answer");
            }
        };
        // Token-endpoint bodies have no code field: the first is a grant, the second an error with
        // a description.
        server.answers.addAll(Arrays.asList("{\"access_token\":\"a1\",\"refresh_token\":\"r2\",\"expires_in\":3600}",
                "{\"error\":\"invalid_grant\",\"error_description\":\"expired\"}"));
        InspectApi.refreshAccessToken("r1", page);
        // The grant type and refresh token are carried in the URL query, not in the params map.
        assertTrue(server.last().getUrl().contains("grant_type=refresh_token"));
        assertTrue(server.last().getUrl().contains("refresh_token=r1"));
        InspectApi.refreshAccessToken("r1", page);

        assertEquals(Arrays.asList("a1", "invalid_grant expired"), outcomes);
        // The named preferences store where the refreshed tokens are written.
        String store = "com.iqiyi.passportsdk.SharedPreferences";
        assertEquals("a1", PassportManager2.getNetwork().getString("passport_access_token", "", store));
        assertEquals("r2", PassportManager2.getNetwork().getString("passport_refresh_token", "", store));
        // expires_in is stored as a long, so 3600 reads back as 3600.
        assertEquals(3600, PassportManager2.getNetwork().getLong("passport_expires_in", 0, store));
    }

    @Test
    public void tokenWithPhoneRequestHandsOnTheDataOrFails() throws Exception {
        server.answers.addAll(Arrays.asList("{\"code\":\"A00000\",\"data\":{\"access_token\":\"x\",\"phone\":\"138\"}}",
                "{\"code\":\"P00001\"}"));
        // A success delivers the data object; the P00001 answer is reported as a failure with a
        // null error.
        ApiRequests.requestJson(recorder);
        ApiRequests.requestJson(recorder);
        assertEquals("138", ((JSONObject) results.get(0)).getString("phone"));
        assertEquals("failure null", results.get(1));
    }

    @Test
    public void uploadedAvatarBecomesTheIconOrHandsOnTheBusyMessage() {
        final List<String> messages = new ArrayList<>();
        Handler page = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what + " " + msg.obj);
            }
        };
        // The same upload answer is queued twice; the queue is laid out as an upload answer
        // followed by a modify-icon answer for each requestPicUrl call.
        String uploaded = "{\"code\":\"A00000\",\"data\":{\"picurl\":\"http://pic/1.jpg\"}}";
        server.answers.addAll(Arrays.asList(uploaded, "{\"code\":\"A00000\"}",
                uploaded, "{\"code\":\"P00181\",\"msg\":\"busy\"}"));
        PicUrlLoader loader = new PicUrlLoader();
        loader.setHandler(page);
        loader.requestPicUrl("/tmp/avatar.jpg", "cookie-a");
        assertTrue(server.last().getUrl().endsWith("user/modify_icon.action"));
        // After the first call, the modify-icon request carries the uploaded picurl as its icon
        // param.
        assertEquals("http://pic/1.jpg", server.last().getParams().get("icon"));
        loader.requestPicUrl("/tmp/avatar.jpg", "cookie-a");
        // The loader posts its results to the handler, so the main looper must be idled before
        // they are delivered.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // A success posts what=1 with the icon URL; an error posts what=2 with "code#msg".
        assertEquals(Arrays.asList("1 http://pic/1.jpg", "2 P00181#busy"), messages);
    }
}
