/*
 * Each test starts a LoginManager login, takes the recorded request from sent, feeds a JSON body
 * through answer, and checks which callback methods were told and what session state remains.
 * setUp starts the passport with a recording executor and builds a LoginListener proxy that logs
 * every method name it receives. A request must be recorded before it can be answered, so each
 * login call comes before its answer.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Password login through the passport facade: LoginManager builds the request from PassportApi2's
 * annotations with PassportConfig's settings, and the server's answer, run through the request's
 * own parser and listener, decides which LoginListener method is told and whether the session is
 * kept. The request executor is the network boundary: it records what would be sent.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {
    /**
     * Filled by the recording executor in call order, so sent.get(0) is the first login's request.
     */
    private final List<HttpRequest> sent = new ArrayList<>();
    private final List<String> told = new ArrayList<>();
    /**
     * Rebuilt in setUp, so told starts empty in each test.
     */
    private LoginListener listener;

    @Before
    public void setUp() {
        PassportTestStart.initRecording(sent);
        // Any LoginListener method, whatever its arguments, is logged by name and returns null.
        listener = (LoginListener) Proxy.newProxyInstance(LoginListener.class.getClassLoader(),
                new Class[]{LoginListener.class}, (proxy, method, args) -> {
                    told.add(method.getName());
                    return null;
                });
    }

    @SuppressWarnings("unchecked")
    private void answer(HttpRequest request, String body) throws Exception {
        // Calls the listener on the test thread, then idles the main looper so callbacks posted to
        // it run before the assertions.
        request.getListener().onSuccess(request.getParser().parse(new JSONObject(body)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void passwordLoginSendsTheEncryptedPasswordAndKeepsTheSession() throws Exception {
        LoginManager.getInstance().loginByPassword("86", "13800000001", "secret-pw", "", "", listener);

        HttpRequest request = sent.get(0);
        assertTrue(request.getUrl().endsWith("/reglogin/mobile_login.action"));
        Map<String, String> params = request.getParams();
        assertEquals("13800000001", params.get("email"));
        assertEquals("86", params.get("area_code"));
        // The password is sent encrypted: non-empty, and not equal to the plain text.
        assertFalse(params.get("passwd").isEmpty());
        assertNotEquals("secret-pw", params.get("passwd"));
        // agenttype carries the app code from a freshly built PassportConfig.
        assertEquals(new PassportConfig().getAppCode(), params.get("agenttype"));

        // A success body with an auth cookie and user info, which together make the session.
        answer(request, "{\"code\":\"A00000\",\"msg\":\"\",\"data\":{\"authcookie\":\"cookie-x\","
                + "\"userinfo\":{\"uid\":\"2001\",\"phone\":\"13800000001\",\"nickname\":\"n\"}}}");
        assertEquals("[onLoginSuccess]", told.toString());
        assertTrue(PassportManager2.isLogin());
        assertEquals("2001", LoginUserUtils.getUserId2());
        assertEquals("cookie-x", LoginUserUtils.getAuthCookie());
        assertEquals("13800000001", PassportManager2.getUserInfo().getUserAccount());
    }

    @Test
    public void newDeviceAnswerAsksForVerificationAndKeepsTheTicket() throws Exception {
        LoginManager.getInstance().loginByPassword("86", "13800000002", "pw", "", "", listener);

        // P00801 with a token is reported as onNewDeviceVerify, and the token is kept as the
        // account ticket.
        answer(sent.get(0), "{\"code\":\"P00801\",\"msg\":\"new device\",\"data\":{\"token\":\"t-1\","
                + "\"phone\":\"138****0002\",\"area_code\":\"86\"}}");
        assertEquals("[onNewDeviceVerify]", told.toString());
        assertEquals("t-1", AccountManager.getInstance().getTicket());
    }

    @Test
    public void smsLoginKeepsTheServerTokenAndTagsTheErrorsCallersSplit() throws Exception {
        StateCallback callback = (StateCallback) Proxy.newProxyInstance(StateCallback.class.getClassLoader(),
                new Class[]{StateCallback.class}, (proxy, method, args) -> {
                    // This proxy logs the arguments too, so the assertion also checks what each
                    // callback received.
                    told.add(method.getName() + java.util.Arrays.toString(args));
                    return null;
                });
        LoginManager.getInstance().loginBySmsCode(1, "13800000003", "86", "123456", callback);
        HttpRequest request = sent.get(0);
        assertEquals("13800000003", request.getParams().get("cellphoneNumber"));
        answer(request, "{\"code\":\"A00000\",\"data\":{\"authcookie\":\"ck-s\",\"token\":\"tk-s\"}}");
        // The token in a successful SMS answer is kept in the session store.
        assertEquals("tk-s", LoginSessionStore.getInstance().getToken());

        LoginManager.getInstance().loginBySmsCode(1, "13800000003", "86", "000000", callback);
        answer(sent.get(1), "{\"code\":\"P00182\",\"msg\":\"wrong code\"}");
        // Success is reported as onVerified with the cookie and true; a coded error goes to onSent
        // as "code#msg".
        assertEquals("[onVerified[ck-s, true], onSent[P00182#wrong code]]", told.toString());
    }

    @Test
    public void cookieLoginThatTheServerRefusesKeepsNoSession() throws Exception {
        // An empty UserInfo is set first, so isLogin reflects only what this login leaves behind.
        PassportManager2.setUserInfo(new UserInfo());
        UserInfoCallback2 callback = (UserInfoCallback2) Proxy.newProxyInstance(UserInfoCallback2.class.getClassLoader(),
                new Class[]{UserInfoCallback2.class}, (proxy, method, args) -> {
                    told.add(method.getName());
                    return null;
                });
        LoginManager.getInstance().loginByAuthCookie(false, "86", "13800000004", "cookie-old", callback);
        answer(sent.get(0), "{\"code\":\"P00001\",\"msg\":\"cookie expired\"}");
        assertEquals("[onLoginError]", told.toString());
        // After the refusal no session is kept.
        assertFalse(PassportManager2.isLogin());
    }
}
