package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.iqiyi.App;
import com.iqiyi.jinshi.bridge.mq.PassportAgentMQPluginImpl;
import com.iqiyi.mipush.receiver.MiPushMessageReceiver;
import com.iqiyi.passportsdkagent.client.model.UserInfo;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The passport jobs' steps from the start (JSApp, the launcher page) with the sign-in stand-in
 * answering (the *ServerTest classes): the pages a user opens, by their buttons.
 */
final class PassportServerSteps {
    static final int ACCOUNT_ID = org.velreren.android.video.ui.account.R.id.et_phone;
    final Application app = RuntimeEnvironment.getApplication();
    final List<ActivityController<?>> opened = new ArrayList<>();
    final PageContainerActivity launcher;

    PassportServerSteps() {
        // A test of an earlier start in this JVM that kept the passport's agent leaves it serving
        // that start's application: this start's passport step runs again for this one.
        Object agent = ReflectionHelpers.getStaticField(PassportAgentMQPluginImpl.class, "mInstance");
        if (agent != null && ReflectionHelpers.getField(agent, "mContext") != app) {
            resetAgent();
            new PassportAppLike().onCreate(App.getInstance());
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<PageContainerActivity> controller = Robolectric.buildActivity(PageContainerActivity.class, launch);
        opened.add(controller.setup().visible());
        launcher = controller.get();
        // the start brings the passport up on a pool thread; a passport query waits for it
        LazyInitializer.initIfNeeded(true);
        UserZoneTest.openClickGates();
    }

    /**
     * Waits up to twenty seconds for the condition, running what the main thread was posted (a
     * host's first https answer waits for the certificate that the stand-in makes for it then).
     */
    static void await(Callable<Boolean> condition) throws Exception {
        FeedListFragmentTest.awaitMain(condition);
        assertTrue(condition.call());
    }

    static void awaitFilled(final TextView view) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.length() > 0;
            }
        });
    }

    static void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Toast toast = ShadowToast.getLatestToast();
                return toast != null && toast.getView() != null && PassportTestStart.findText(toast.getView(), text) != null;
            }
        });
    }

    /** The showing dialog with this text. */
    static Dialog awaitDialog(final String text) throws Exception {
        final Dialog[] found = new Dialog[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                    if (dialog.isShowing() && PassportTestStart.findText(dialog.getWindow().getDecorView(), text) != null) {
                        found[0] = dialog;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** The launcher's "mine" tab. */
    void mineTab() throws Exception {
        launcher.findViewById(R.id.mine_tab).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View settings = launcher.findViewById(com.iqiyi.userzone.R.id.toolbar_setting);
                return settings != null && settings.isShown();
            }
        });
    }

    /** The signed-in zone's settings page. */
    FragmentHostActivity settings() throws Exception {
        mineTab();
        launcher.findViewById(com.iqiyi.userzone.R.id.toolbar_setting).performClick();
        FragmentHostActivity settings = next(FragmentHostActivity.class);
        // each row takes one click per 500 ms, as the mine tab before it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return settings;
    }

    /** The page the app started last, of that class, set up as the system does. */
    <T extends Activity> T next(final Class<T> page) throws Exception {
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null && started[0] == null;
                        intent = shadowOf(app).getNextStartedActivity()) {
                    if (page.getName().equals(app.getPackageManager().resolveActivity(intent, 0).activityInfo.name)) {
                        started[0] = intent;
                    }
                }
                return started[0] != null;
            }
        });
        ActivityController<T> controller = Robolectric.buildActivity(page, started[0]);
        opened.add(controller.setup().visible());
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The feed detail page with the passport's entries, as a tapped push message of its view type opens it. */
    FeedDetailActivity detailFromPush() throws Exception {
        MiPushMessage message = new MiPushMessage();
        message.setContent("{\"message\":{\"id\":31,\"title\":\"T\",\"content\":\"C\",\"exinfo\":"
                + "\"{\\\"biz_params\\\":{\\\"biz_params\\\":\\\"viewType=2000&newsId=1001\\\"}}\"}}");
        new MiPushMessageReceiver().onNotificationMessageClicked(app, message);
        PushDeliveryTest.deliver(app);
        return next(FeedDetailActivity.class);
    }

    /** The detail page's login: the password login page. */
    LoginActivity loginPage() throws Exception {
        detailFromPush().findViewById(R.id.detail_login).performClick();
        LoginActivity login = next(LoginActivity.class);
        assertEquals(LoginActivity.LoginPage.LOGIN_PHONE.ordinal(), login.getCurrentPageId());
        return login;
    }

    /** Signs in on the password login page. */
    LoginActivity signInByPassword(String phone, String password) throws Exception {
        LoginActivity login = loginPage();
        ((EditText) onPage(login, ACCOUNT_ID)).setText(phone);
        ((EditText) onPage(login, org.velreren.android.video.ui.account.R.id.et_pwd)).setText(password);
        onPage(login, org.velreren.android.video.ui.account.R.id.tv_login).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PassportManager2.isLogin();
            }
        });
        return login;
    }

    /** Clears the code page's six boxes from the last one and types the code; the last digit submits it. */
    static void typeCode(LoginActivity page, String code) {
        int[] boxes = {org.velreren.android.video.ui.account.R.id.enter_pwd_block1,
                org.velreren.android.video.ui.account.R.id.enter_pwd_block2, org.velreren.android.video.ui.account.R.id.enter_pwd_block3,
                org.velreren.android.video.ui.account.R.id.enter_pwd_block4, org.velreren.android.video.ui.account.R.id.enter_pwd_block5,
                org.velreren.android.video.ui.account.R.id.enter_pwd_block6};
        for (int i = boxes.length - 1; i >= 0; i--) {
            EditText box = onPage(page, boxes[i]);
            if (box.length() > 0) {
                box.setText(null);
            }
        }
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) onPage(page, boxes[i])).setText(code.substring(i, i + 1));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last SMS code the stand-in wrote to its log, as a user reads it there. */
    static String lastSmsCode() throws Exception {
        return lastLogged("SMS code (\\d{6})");
    }

    /** The last value of this form that the stand-in wrote to its log. */
    static String lastLogged(String form) throws Exception {
        String value = null;
        Matcher line = Pattern.compile(form).matcher(
                new String(Files.readAllBytes(Paths.get("target/standin.log")), StandardCharsets.UTF_8));
        while (line.find()) {
            value = line.group(1);
        }
        assertNotNull(value);
        return value;
    }

    /** A request of another phone (its own device id) to the sign-in service: the JSON answer. */
    static JSONObject otherPhone(String api, String form) throws Exception {
        HttpURLConnection request = (HttpURLConnection) new URL("https://accounts.example/apis/" + api + ".action").openConnection();
        request.setDoOutput(true);
        request.getOutputStream().write(("device_id=other-phone&device_name=other-phone&" + form).getBytes(StandardCharsets.UTF_8));
        return new JSONObject(new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Another phone signs in to the account by password: its auth cookie. */
    static String otherPhoneSignsIn(String phone) throws Exception {
        return otherPhone("reglogin/mobile_login", "area_code=86&email=" + phone).getJSONObject("data").getString("authcookie");
    }

    /** Closes the opened pages and puts back what the start leaves in this JVM's statics. */
    void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        PassportManager2.setUserInfo(new UserInfo());
        // the passport's settings outlive the start in this JVM: the next one has no last login way or region
        LoginPreferences.setLastLoginWay("");
        LoginPreferences.setLastRegionCode("");
        LoginPreferences.setLastRegionName("");
        DeviceManagerState.getInstance().setMdeviceInfo(null);
        // init-once: the next start binds them to its own application
        PingbackClient.instance = null;
        PingBackManager.instance = null;
        WebRouter.instance = null;
        resetAgent();
        UserZoneTest.openClickGates();
    }

    static void resetAgent() {
        ReflectionHelpers.setStaticField(PassportAgentMQPluginImpl.class, "mInstance", null);
        ReflectionHelpers.setField(PassportAgent.getInstance(), "mPluginPassportAgentImpl", null);
    }

    /**
     * Asserts that a login page reads from the top, none of it empty or past the window's foot:
     * logo, the number with the region beside it, these views, protocol, the other ways; its clear
     * icons wait for text.
     */
    static void assertLoginPageReads(View page, int... middle) {
        int[] ids = new int[middle.length + 4];
        ids[0] = org.velreren.android.video.ui.account.R.id.iv_icon_logo;
        ids[1] = ACCOUNT_ID;
        System.arraycopy(middle, 0, ids, 2, middle.length);
        ids[ids.length - 2] = org.velreren.android.video.ui.account.R.id.psdk_tv_protocol;
        ids[ids.length - 1] = org.velreren.android.video.ui.account.R.id.other_way_view;
        int above = 0;
        for (int id : ids) {
            View view = page.findViewById(id);
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(page.getResources().getResourceEntryName(id), view.isShown() && view.getHeight() > 0 && at[1] >= above
                    && at[1] + view.getHeight() <= page.getRootView().getHeight());
            above = at[1] + view.getHeight();
        }
        assertTrue(beside(page.findViewById(org.velreren.android.video.ui.account.R.id.phone_my_account_region_choice), page.findViewById(ACCOUNT_ID)));
        for (int clear : new int[] {org.velreren.android.video.ui.account.R.id.img_delete_t, org.velreren.android.video.ui.account.R.id.img_delete_b}) {
            assertTrue(page.findViewById(clear) == null || !page.findViewById(clear).isShown());
        }
    }

    /** Whether the second view stands to the right of the first, on its line. */
    static boolean beside(View left, View right) {
        int[] l = new int[2];
        int[] r = new int[2];
        left.getLocationInWindow(l);
        right.getLocationInWindow(r);
        return r[0] >= l[0] + left.getWidth() && r[1] < l[1] + left.getHeight() && l[1] < r[1] + right.getHeight();
    }

    /** The view of the passport page that shows now (the pages before it stay in the tree). */
    static <T extends View> T onPage(LoginActivity page, int id) {
        return page.getCurrentPage().getView().findViewById(id);
    }
}
