package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.iqiyi.passportsdkagent.client.model.SNSType;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The passport page host: LoginActivity opens the page an action id names, and the login pages
 * route the server's answers. The request executor is the network boundary.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class LoginPagesTest {
    private final List<HttpRequest> sent = new ArrayList<>();

    @Before
    public void setUp() {
        Context app = PassportTestStart.initRecording(sent);
        // The pages' image views are Fresco views; the image pipeline as ImageLoaderTest sets it up.
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        // The start's host hooks (PassportClient.initPassport registers them).
        ServiceRegistry.getInstance().register(new PassportClient());
        // The woven click guard drops a repeat click on a view id within a second; it is static
        // and the clock starts over with each test.
        ViewClickAspect.clickFilter = new ClickDebouncer();
        // The last user outlives a test in the passport's statics; each test starts with none.
        PassportManager2.setUserInfo(new UserInfo());
    }

    private LoginActivity start(int actionId) {
        return start(new Intent().putExtra("actionid", actionId));
    }

    private LoginActivity start(Intent intent) {
        intent.setClass(PassportManager2.getAppContext(), LoginActivity.class);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Action id 10 opens the SMS login page; a registered number gets a code sent and the code
     * page opens for it.
     */
    @Test
    public void smsLoginSendsTheCodeAndOpensTheCodePage() throws Exception {
        LoginActivity activity = start(10);
        assertEquals(LoginActivity.LoginPage.LOGIN_SMS.ordinal(), activity.getCurrentPageId());
        assertTrue(activity.getCurrentPage() instanceof SmsLoginFragment);
        assertTrue(activity.getCurrentPage().getView().isShown());
        assertFalse(activity.isFinishing());

        // the get-code button takes a click only once the number is valid
        View getCode = activity.findViewById(org.velreren.android.video.ui.account.R.id.tv_submit);
        assertFalse(getCode.isEnabled());
        ((EditText) activity.findViewById(org.velreren.android.video.ui.account.R.id.et_phone)).setText("13800000007");
        assertTrue(getCode.isEnabled());
        getCode.performClick();
        answer(sent.get(sent.size() - 1), "{\"code\":\"A00000\",\"data\":true}");
        HttpRequest sms = sent.get(sent.size() - 1);
        assertTrue(sms.getUrl(), sms.getUrl().contains("authcode"));
        answer(sms, "{\"code\":\"A00000\",\"msg\":\"\"}");
        assertEquals(LoginActivity.LoginPage.VERIFY_SMS_CODE.ordinal(), activity.getCurrentPageId());
        assertTrue(activity.getCurrentPage() instanceof PhoneVerifyCodeFragment);
    }

    /**
     * A code request that asks for the picture code opens the code dialog; the four characters
     * typed in it go to the SMS login page that asked, which sends the request again with them.
     */
    @Test
    public void smsLoginPictureCodeGoesBackToTheSmsLoginPage() throws Exception {
        // the dialog reads the picture's address from the passport module, as the start registers it
        PassportManager.getInstance().register("passport", PassportModule.getInstance());
        LoginActivity activity = start(10);
        ((EditText) activity.findViewById(org.velreren.android.video.ui.account.R.id.et_phone)).setText("13800000007");
        activity.findViewById(org.velreren.android.video.ui.account.R.id.tv_submit).performClick();
        answer(sent.get(sent.size() - 1), "{\"code\":\"A00000\",\"data\":true}");
        answer(sent.get(sent.size() - 1), "{\"code\":\"P00107\",\"msg\":\"picture code\"}");
        Dialog dialog = ((VcodeDialog) activity.getSupportFragmentManager().findFragmentByTag("LoginBySMSUI")).getDialog();
        assertTrue(dialog.isShowing());

        int before = sent.size();
        int[] boxes = {org.velreren.android.video.ui.account.R.id.enter_pwd_block1,
                org.velreren.android.video.ui.account.R.id.enter_pwd_block2,
                org.velreren.android.video.ui.account.R.id.enter_pwd_block3,
                org.velreren.android.video.ui.account.R.id.enter_pwd_block4};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) dialog.findViewById(boxes[i])).setText("abcd".substring(i, i + 1));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, sent.size());
        assertTrue(sent.get(before).getUrl(), sent.get(before).getUrl().contains("authcode"));
        assertTrue(sent.get(before).getParams().containsValue("abcd"));
    }

    /**
     * Closing an account whose check asks for the slide verification (level 2, way 2) opens the
     * slide page with the verify center's challenge instead of sending an SMS code.
     */
    @Test
    public void logoutCheckOfLevelTwoOpensTheSlidePage() throws Exception {
        LoginActivity activity = start(38);
        assertTrue(activity.getCurrentPage() instanceof LogoutFragment);
        ((EditText) activity.findViewById(org.velreren.android.video.ui.account.R.id.psdk_et_appid)).setText("AP-1");
        ((EditText) activity.findViewById(org.velreren.android.video.ui.account.R.id.psdk_et_username)).setText("13800000007");
        activity.findViewById(org.velreren.android.video.ui.account.R.id.psdk_query_process_tv).performClick();
        answer(sent.get(sent.size() - 1), "{\"code\":\"G00000\",\"msg\":\"\","
                + "\"data\":{\"token\":\"env-1\",\"level\":2,\"auth_type\":2}}");
        HttpRequest init = sent.get(sent.size() - 1);
        assertTrue(init.getUrl(), init.getUrl().contains("/initpage"));
        int before = sent.size();
        answer(init, "{\"code\":\"A00000\",\"data\":{\"captchaType\":\"slide\",\"availableCaptchaList\":[],"
                + "\"initData\":{\"token\":\"tk-1\",\"secondToken\":\"tk-2\"}}}");
        assertEquals(before, sent.size());
        Intent slide = shadowOf(activity).getNextStartedActivity();
        assertTrue(slide.getStringExtra("H5URL"), slide.getStringExtra("H5URL").endsWith("token=tk-2"));
    }

    @SuppressWarnings("unchecked")
    private void answer(HttpRequest request, String body) throws Exception {
        request.getListener().onSuccess(request.getParser().parse(new JSONObject(body)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void confirm(Dialog dialog) {
        dialog.findViewById(org.velreren.widget.R.id.confirm_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The SNS page signs in with the account its web page hands back; an unproductive-device
     * answer asks to log in by QR code instead, and OK opens that page.
     */
    @Test
    public void snsLoginOnAnUnproductiveDeviceLeadsToTheQrPage() throws Exception {
        SNSType weibo = new SNSType();
        weibo.login_type = SNSType.LoginType.SINA;
        Bundle transfer = new Bundle();
        transfer.putSerializable("BUNDLEKEY", weibo);
        LoginActivity activity = start(new Intent().putExtra("actionid", 25).putExtra("TRANSFERDATA", transfer));
        assertTrue(activity.getCurrentPage() instanceof SnsLoginFragment);

        WebView web = activity.findViewById(org.velreren.android.video.ui.account.R.id.thirdpartyWebView);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("source=2"));
        web.getWebViewClient().shouldOverrideUrlLoading(web,
                "https://passport.example/apis/thirdparty/callback.action?ouid=wb-1&ouname=n&atoken=tk&expire=99");
        HttpRequest request = sent.get(sent.size() - 1);
        assertTrue(request.getUrl().endsWith("/thirdparty/save_auth_token.action"));
        assertEquals("2", request.getParams().get("source"));
        assertEquals("wb-1", request.getParams().get("ouid"));
        assertEquals("tk", request.getParams().get("atoken"));

        answer(request, "{\"code\":\"P00908\",\"msg\":\"unproductive device\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("unproductive device",
                ((TextView) dialog.findViewById(org.velreren.widget.R.id.message)).getText().toString());
        confirm(dialog);
        assertEquals(LoginActivity.LoginPage.LOGIN_QR_CODE.ordinal(), activity.getCurrentPageId());
    }

    /** A number the server does not know gets the offer to register, which opens the register page. */
    @Test
    public void passwordLoginOfAnUnknownNumberOffersRegistration() throws Exception {
        LoginActivity activity = start(23);
        assertTrue(activity.getCurrentPage() instanceof LoginByPhoneUI);
        ((EditText) activity.findViewById(org.velreren.android.video.ui.account.R.id.et_phone)).setText("13800000009");
        ((EditText) activity.findViewById(org.velreren.android.video.ui.account.R.id.et_pwd)).setText("pw-123456");
        activity.findViewById(org.velreren.android.video.ui.account.R.id.tv_login).performClick();
        HttpRequest request = sent.get(sent.size() - 1);
        assertEquals("13800000009", request.getParams().get("email"));

        answer(request, "{\"code\":\"P00108\",\"msg\":\"no such account\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(org.velreren.android.video.ui.account.R.string.psdk_phone_my_account_failure_noregister),
                ((TextView) dialog.findViewById(org.velreren.widget.R.id.message)).getText().toString());
        confirm(dialog);
        assertEquals(LoginActivity.LoginPage.REGISTER.ordinal(), activity.getCurrentPageId());
    }

    /** A finished bind reads the user info again, tells the bind and goes back to the page before. */
    @Test
    public void snsBindReadsTheUserAgainAndGoesBack() throws Exception {
        LoginActivity activity = start(10);
        SNSType weibo = new SNSType();
        weibo.login_type = SNSType.LoginType.SINA;
        weibo.bind_type = 2;
        activity.selectPageWithData(LoginActivity.LoginPage.SNSBIND.ordinal(), weibo);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getCurrentPage() instanceof SnsBindWebFragment);

        WebView web = activity.findViewById(org.velreren.android.video.ui.account.R.id.thirdpartyWebView);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/sns/bind.php"));
        int before = sent.size();
        web.getWebViewClient().shouldOverrideUrlLoading(web,
                "https://passport.example/apis/thirdparty/callback.action?code=A00000");
        assertEquals(before + 1, sent.size());
        answer(sent.get(before), "{\"code\":\"A00000\",\"msg\":\"\",\"data\":{\"authcookie\":\"cookie-b\","
                + "\"userinfo\":{\"uid\":\"3001\",\"phone\":\"13800000003\"}}}");
        assertEquals(activity.getString(org.velreren.android.video.ui.account.R.string.psdk_sns_bind_success,
                activity.getString(org.velreren.android.video.ui.account.R.string.psdk_sns_title_weibo)),
                ((TextView) ShadowToast.getLatestToast().getView()
                        .findViewById(org.velreren.widget.R.id.message)).getText().toString());
        assertEquals(LoginActivity.LoginPage.LOGIN_SMS.ordinal(), activity.getCurrentPageId());
    }

    /** The lite login host shows the SMS login dialog to a signed-out user with no number to offer. */
    @Test
    public void liteLoginHostShowsTheSmsLoginDialog() {
        AccountRouterActivity activity = Robolectric.buildActivity(AccountRouterActivity.class,
                new Intent(PassportManager2.getAppContext(), AccountRouterActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Object dialog = activity.getSupportFragmentManager().findFragmentByTag("LiteSmsLoginUI");
        assertTrue(dialog instanceof SmsLoginDialog);
        Dialog shown = ((SmsLoginDialog) dialog).getDialog();
        assertTrue(shown.isShowing());
        // the sheet reads: its get-code button has room and its word, the loading label waits for a request
        TextView getCode = shown.findViewById(org.velreren.android.video.ui.account.R.id.tv_submit);
        assertTrue(getCode.isShown() && getCode.getHeight() > 0);
        assertEquals(activity.getString(org.velreren.android.video.ui.account.R.string.psdk_bind_phone_number_get_verify_code),
                getCode.getText().toString());
        assertFalse(shown.findViewById(org.velreren.android.video.ui.account.R.id.tv_submit2).isShown());
    }

    /** A signed-in user who opens the passport host lands on the account page with the name shown. */
    @Test
    public void signedInUserLandsOnTheAccountPage() throws Exception {
        LoginManager.getInstance().loginByPassword("86", "13800000005", "pw", "", "", null);
        answer(sent.get(0), "{\"code\":\"A00000\",\"msg\":\"\",\"data\":{\"authcookie\":\"cookie-u\","
                + "\"userinfo\":{\"uid\":\"5001\",\"nickname\":\"Ann\",\"phone\":\"13800000005\"}}}");
        assertTrue(PassportManager2.isLogin());

        LoginActivity activity = start(0);
        assertEquals(LoginActivity.LoginPage.UNDERLOGIN.ordinal(), activity.getCurrentPageId());
        assertEquals("Ann", ((TextView) activity.findViewById(
                org.velreren.android.video.ui.account.R.id.tv_username)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    /**
     * A login link's callback address on the app's own hosts goes to the authorization page for the
     * signed-in user; one on another host is not opened, and the page closes as for any signed-in user.
     */
    @Test
    public void loginLinkOpensOnlyACallbackOnTheAppsOwnHosts() throws Exception {
        PassportManager2.setUserInfo(PassportTestStart.signedIn("5001", "cookie-c"));
        start(new Intent().setData(Uri.parse("qiyimobile://self/login?cburl=" + Uri.encode("https://m.media.example/a.html"))));
        assertEquals(AuthorizationActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        LoginActivity activity = start(new Intent().setData(Uri.parse("qiyimobile://self/login?cburl=" + Uri.encode("https://www.other.example/a.html"))));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    /**
     * The QR page polls the status of the last code shown only: two codes landing one after the
     * other leave one poll, and a code landing while the page is paused starts none.
     */
    @Test
    public void qrPagePollsOnlyItsLastCodeAndNoneWhilePaused() throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class,
                new Intent(PassportManager2.getAppContext(), LoginActivity.class).putExtra("actionid", 11)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Object page = controller.get().getCurrentPage();
        assertTrue(page instanceof LoginByQRCodeUI);
        // the code's picture is set: what the image's listener does with its token
        Method shown = LoginByQRCodeUI.class.getDeclaredMethod("showQrCode", String.class);
        shown.setAccessible(true);
        shown.invoke(page, "t1");
        shown.invoke(page, "t2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        List<String> polled = new ArrayList<>();
        for (HttpRequest request : sent) {
            if (request.getUrl().contains("is_token_login")) {
                polled.add((String) request.getParams().get("token"));
            }
        }
        assertEquals("[t2]", polled.toString());

        controller.pause();
        int before = sent.size();
        shown.invoke(page, "t3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(before, sent.size());
    }
}
