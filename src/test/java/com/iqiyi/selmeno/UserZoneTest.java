/*
 * Runs the mine tab of PageContainerActivity end to end under Robolectric. setUp starts a
 * MockWebServer that answers the profile and following paths, points API host 1 at it, and re-runs
 * the app's lifecycle listeners. It also makes passport requests land in sent, so logIn can answer
 * them by hand. Tests open the tab, usually log in, and poll with await until views show the
 * expected text. Some then check the requests the server recorded. Click guards are reopened where
 * a repeat click must count, and each activity controller a test builds goes into opened, which
 * tearDown destroys.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.cache.common.WriterCallback;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.iqiyi.App;
import com.iqiyi.jinshi.bridge.mq.PassportAgentMQPluginImpl;
import com.iqiyi.news.plugin.debug.DebugPluginActivity;
import com.iqiyi.news.plugin.debug.fragments.DebugFragment;
import com.iqiyi.passportsdkagent.client.model.UserInfo;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.iqiyi.userzone.fragment.UserAttentionFragment;

import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The "mine" tab of the launcher page: the user zone for a signed-out and a signed-in user, its
 * following list and the settings page it opens. The app's API host is a server on this machine;
 * the passport's requests are answered by the test.
 */
@RunWith(RobolectricTestRunner.class)
public class UserZoneTest {
    /**
     * Body for user 5001: not a guest, with 12 fans and one displayed tab of order 2. The string
     * contains "12" only in fansCount, so the reload test's replace of "12" with "13" changes only
     * the count.
     */
    static final String PROFILE = "{\"success\":true,\"data\":{\"isGuest\":false,"
            + "\"weMedia\":{\"nickName\":\"Ann\",\"fansCount\":12},"
            + "\"tabs\":[{\"display\":true,\"order\":2,\"name\":\"Following\"}]}}";
    /**
     * One followed user with uploader id 7. hasNext is false, so no second page is asked for.
     */
    static final String FOLLOWING = "{\"success\":true,\"data\":{\"pagination\":{\"hasNext\":false},"
            + "\"list\":[{\"nickName\":\"Bob\",\"uploaderId\":7,\"brief\":\"Cooking clips\","
            + "\"avatarImageUrl\":\"/avatar/7.png\"}]}}";
    /**
     * Profile of user 7 as seen by another user. isGuest is true and tabs is empty, which the
     * following-list test expects as a visible subscribe button with the settings and the tab
     * container gone.
     */
    static final String GUEST_PROFILE = "{\"success\":true,\"data\":{\"isGuest\":true,"
            + "\"weMedia\":{\"nickName\":\"Bob\",\"uploaderId\":7,\"fansCount\":3,\"brief\":\"Cooking clips\"},"
            + "\"tabs\":[]}}";
    /**
     * Read on MockWebServer's dispatch thread and replaced from the test thread; volatile lets the
     * next dispatch see the new body.
     */
    volatile String profile = PROFILE;
    /**
     * Filled by PassportTestStart.initRecording; logIn answers whichever request is last in it.
     */
    final List<HttpRequest> sent = new ArrayList<>();
    /**
     * One-shot answers for the following path, taken in order. When none are left, FOLLOWING is
     * served. The queue is concurrent because the dispatch thread polls it while the test thread
     * fills it.
     */
    final Queue<MockResponse> followingAnswers = new ConcurrentLinkedQueue<>();
    final MockWebServer server = new MockWebServer();
    Application app;
    /**
     * Every controller a test builds is added here, so tearDown can take each one down.
     */
    final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // encodedPath leaves out the query, so parameters such as authCookie or pageNo do
                // not affect which answer is chosen.
                String path = request.getRequestUrl().encodedPath();
                if (path.equals("/jsapi/v1/user/5001/profile")) {
                    return new MockResponse().setBody(profile);
                }
                if (path.equals("/jsapi/v1/user/7/profile")) {
                    return new MockResponse().setBody(GUEST_PROFILE);
                }
                if (path.equals("/jsapi/v1/user/5001/following")) {
                    MockResponse next = followingAnswers.poll();
                    return next != null ? next : new MockResponse().setBody(FOLLOWING);
                }
                // Any other path gets 404, so requests the tests do not model fail rather than
                // hang.
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        app = RuntimeEnvironment.getApplication();
        // The listeners of the start that the tab rests on, as JSAppLike runs them.
        App appLike = new App(app, 0, false, 0L, 0L, null) {
        };
        appLike.onBaseContextAttached(app);
        // Init-once: an earlier start in this JVM bound them to its own application.
        PingBackManager.instance = null;
        ReflectionHelpers.setStaticField(PassportAgentMQPluginImpl.class, "mInstance", null);
        ReflectionHelpers.setField(PassportAgent.getInstance(), "mPluginPassportAgentImpl", null);
        // Each listener's onCreate runs in array order with the same appLike.
        for (AppLifecycle listener : new AppLifecycle[]{new StorageAppLike(), new MainAppLike(),
                new ServicesAppLike(), new PassportAppLike(), new UserSessionAppLike()}) {
            listener.onCreate(appLike);
        }
        // Host 1 now points at this server, so the app's API calls reach the dispatcher above.
        // tearDown's initHosts restores the map.
        Map<Integer, String> hosts = ReflectionHelpers.getStaticField(ApiHostProvider.class, "hosts");
        hosts.put(1, server.url("/").toString());
        // The passport as the start sets it up, then with the test answering its requests.
        LazyInitializer.initIfNeeded(true);
        // From here on, passport requests are added to sent and wait there until a test calls
        // their listeners.
        PassportTestStart.initRecording(sent);
        // Starts every test signed out; the first test expects the login entry on the tab.
        PassportManager2.setUserInfo(new UserInfo());
        openClickGates();
    }

    /**
     * The woven click guards drop a repeat click on a view id within a second, and ButterKnife's
     * listeners take one click at a time app-wide; they are static, and the clock and looper that
     * would reopen them start over with each test.
     */
    static void openClickGates() {
        ViewClickAspect.clickFilter = new ClickDebouncer();
        ViewClickAspect.viewFilter = new ClickDebouncer();
        ReflectionHelpers.setStaticField(butterknife.internal.SingleOnClickListener.class, "enabled", true);
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDown() throws Exception {
        // the pages' fragments leave the event bus with their views
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // Leaves the passport signed out again, since its user outlives the test.
        PassportManager2.setUserInfo(new UserInfo());
        openClickGates();
        server.shutdown();
        // Host 1 still points at the server that was just shut down; initHosts restores the hosts.
        ApiHostProvider.initHosts();
    }

    private PageContainerActivity openMineTab() {
        ActivityController<PageContainerActivity> launcher = Robolectric.buildActivity(PageContainerActivity.class);
        // visible() attaches the window, so isShown can be true for views in the page.
        opened.add(launcher.setup().visible());
        PageContainerActivity page = launcher.get();
        page.findViewById(R.id.mine_tab).performClick();
        // Runs the work the tab click posted, so the zone's views exist when the method returns.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** A password login as the passport makes it: the login answer, then the web cookie answer. */
    @SuppressWarnings("unchecked")
    private void logIn() throws Exception {
        // Makes the request and records it in sent instead of sending it.
        LoginManager.getInstance().loginByPassword("86", "13800000005", "pw", "", "", null);
        HttpRequest login = sent.get(sent.size() - 1);
        // The JSON goes through the request's own parser, so the listener gets the same type it
        // would get from the network. The uid "5001" matches the dispatcher's paths, and
        // "cookie-u" later comes back as the authCookie query parameter.
        login.getListener().onSuccess(login.getParser().parse(new JSONObject("{\"code\":\"A00000\",\"msg\":\"\","
                + "\"data\":{\"authcookie\":\"cookie-u\",\"userinfo\":{\"uid\":\"5001\",\"nickname\":\"Ann\"}}}")));
        shadowOf(Looper.getMainLooper()).idle();
        // Once the login answer has been handled, the last request in sent is the web cookie
        // request it started.
        HttpRequest cookies = sent.get(sent.size() - 1);
        ((ResultListener<JSONObject, Map<String, List<String>>>) cookies.getListener()).onResult(
                new JSONObject("{\"code\":\"A00000\"}"),
                Collections.singletonMap("Set-Cookie", Collections.singletonList("P00002=c2; Domain=.example")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Checks the condition once more after FeedListFragmentTest.awaitMain returns, so the test
     * fails here if the wait ended with the condition still false.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        FeedListFragmentTest.awaitMain(condition);
        assertTrue(condition.call());
    }

    private static void awaitText(final View root, final String text) throws Exception {
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(root, text) != null;
            }
        });
    }

    /**
     * Returns null when no TextView under root shows the text, which is what the waits poll on.
     */
    private static TextView find(View root, String text) {
        return PassportTestStart.findText(root, text);
    }

    @Test
    public void mineTabOffersTheLoginThenShowsTheSignedInUsersZone() throws Exception {
        final PageContainerActivity page = openMineTab();
        // Signed out, the tab shows the login entry with the agreement box already checked.
        assertTrue(page.findViewById(com.iqiyi.userzone.R.id.uset_weinxin_login).isShown());
        assertTrue(((android.widget.CheckBox) page.findViewById(com.iqiyi.userzone.R.id.read_agree_checkbox)).isChecked());

        logIn();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView name = find(page.getWindow().getDecorView(), "Ann");
                return name != null && name.isShown();
            }
        });
        // Once signed in, the login entry is gone from the hierarchy rather than only hidden.
        assertNull(page.findViewById(com.iqiyi.userzone.R.id.uset_weinxin_login));
        assertTrue(find(page.getWindow().getDecorView(), "粉丝12").isShown());
        assertTrue(page.findViewById(com.iqiyi.userzone.R.id.toolbar_setting).isShown());
        RecordedRequest profile = server.takeRequest();
        // takeRequest returns requests in arrival order and blocks until one comes. Other API
        // calls can reach the server first, so the loop skips them until a user path arrives.
        while (!profile.getPath().startsWith("/jsapi/v1/user/")) {
            profile = server.takeRequest();
        }
        assertEquals("/jsapi/v1/user/5001/profile", profile.getRequestUrl().encodedPath());
        assertEquals("cookie-u", profile.getRequestUrl().queryParameter("authCookie"));
    }

    /** Coming back to the zone's tab loads the profile again and shows its new counts. */
    @Test
    public void backOnTheMineTabTheZoneShowsTheReloadedProfile() throws Exception {
        // Signs in before the tab is opened, unlike the first test.
        logIn();
        PageContainerActivity page = openMineTab();
        awaitText(page.getWindow().getDecorView(), "粉丝12");
        profile = PROFILE.replace("12", "13");
        // Leaves for the recommend tab and comes back. The gates are reopened before each click so
        // the click guards do not drop it.
        for (int tab : new int[] {R.id.recommend_tab, R.id.mine_tab}) {
            openClickGates();
            page.findViewById(tab).performClick();
        }
        // The zone loaded the profile again, now answered with 13 fans.
        awaitText(page.getWindow().getDecorView(), "粉丝13");
    }

    /** The zone's "follow" tab (order 2) is the following list, loaded page by page from the API. */
    @Test
    public void followingTabListsTheFollowedUsersFromTheServer() throws Exception {
        logIn();
        final PageContainerActivity page = openMineTab();
        // Waits for the followed user's name from FOLLOWING to appear in the list.
        awaitText(page.getWindow().getDecorView(), "Bob");
        RecyclerView list = page.findViewById(com.iqiyi.userzone.R.id.rv_user_attention);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertTrue(row.isShown());
        assertEquals("Cooking clips", ((TextView) row.findViewById(com.iqiyi.userzone.R.id.tv_user_desc)).getText().toString());
        RecordedRequest request = server.takeRequest();
        // Skips other requests until the following call arrives.
        while (!request.getPath().contains("/following")) {
            request = server.takeRequest();
        }
        assertEquals("/jsapi/v1/user/5001/following", request.getRequestUrl().encodedPath());
        // The first page is asked for as page 1 with 20 per page.
        assertEquals("1", request.getRequestUrl().queryParameter("pageNo"));
        assertEquals("20", request.getRequestUrl().queryParameter("pageSize"));

        // a followed user's name opens that user's zone, where the signed-in user is a guest
        row.findViewById(com.iqiyi.userzone.R.id.tv_user_name).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(UserZoneActivity.class.getName(), open.getComponent().getClassName());
        // The extra carries uploaderId 7 from FOLLOWING as a string.
        assertEquals("7", open.getStringExtra("userId"));
        // Built with that intent, so the zone loads user 7, which the dispatcher answers with
        // GUEST_PROFILE.
        ActivityController<UserZoneActivity> zoneController = Robolectric.buildActivity(UserZoneActivity.class, open);
        opened.add(zoneController.create().start().resume());
        final UserZoneActivity zone = zoneController.get();
        awaitText(zone.getWindow().getDecorView(), "简介:Cooking clips");
        assertEquals(View.VISIBLE, zone.findViewById(com.iqiyi.userzone.R.id.tv_subscribe).getVisibility());
        assertEquals(View.GONE, zone.findViewById(com.iqiyi.userzone.R.id.toolbar_setting).getVisibility());
        assertEquals(View.GONE, zone.findViewById(com.iqiyi.userzone.R.id.tab_container).getVisibility());
    }

    /** A failed first page offers a refresh; a refresh that finds nobody followed says so. */
    @Test
    public void followingListRetriesAFailedFirstPageAndTellsWhenItIsEmpty() throws Exception {
        // The first following call fails with 500 and the second returns an empty list. Any later
        // call gets FOLLOWING again.
        followingAnswers.add(new MockResponse().setResponseCode(500));
        followingAnswers.add(new MockResponse().setBody("{\"success\":true,\"data\":{\"pagination\":{\"hasNext\":false},\"list\":[]}}"));
        logIn();
        final PageContainerActivity page = openMineTab();
        // The error text comes from the app's network-error string, so the check does not depend
        // on its wording.
        final String offline = page.getString(R.string.req_err_tips_netErr);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View list = page.findViewById(com.iqiyi.userzone.R.id.user_attention_sign);
                return list != null && find(list, offline) != null;
            }
        });
        final View list = page.findViewById(com.iqiyi.userzone.R.id.user_attention_sign);
        // Asks again and gets the empty list from the queue, so the error view switches to the
        // empty-state text.
        list.findViewById(R.id.error_direct).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(list, "您还没有关注的用户，快去逛逛吧") != null;
            }
        });
        assertEquals("去逛逛", ((TextView) list.findViewById(R.id.error_direct)).getText().toString());
        assertEquals(0, ((RecyclerView) list.findViewById(com.iqiyi.userzone.R.id.rv_user_attention)).getAdapter().getItemCount());
    }

    /**
     * The zone's settings button opens the settings page by its action: the cache is cleared after
     * a confirm, the switch turns push off, the account row opens the passport's account page and
     * seven quick taps on the version row open the debug plugin.
     */
    @Test
    public void settingsFromTheZoneClearsCacheTogglesPushAndOpensAccountAndDebug() throws Exception {
        logIn();
        final PageContainerActivity page = openMineTab();
        awaitText(page.getWindow().getDecorView(), "Ann");
        // an image the pipeline kept on disk
        Fresco.getImagePipelineFactory().getMainFileCache().insert(new SimpleCacheKey("clip"), new WriterCallback() {
            @Override
            public void write(OutputStream os) throws IOException {
                os.write(new byte[3072]);
            }
        });
        page.findViewById(com.iqiyi.userzone.R.id.toolbar_setting).performClick();
        // The settings button starts an activity by action. resolveActivity then checks that the
        // manifest maps that action to FragmentHostActivity.
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("com.iqiyi.selmeno.settings", open.getAction());
        assertEquals(FragmentHostActivity.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        ActivityController<FragmentHostActivity> settingsController = Robolectric.buildActivity(FragmentHostActivity.class, open);
        opened.add(settingsController.setup());
        final FragmentHostActivity settings = settingsController.get();
        shadowOf(Looper.getMainLooper()).idle();

        final TextView cacheSize = settings.findViewById(R.id.cache_size_text);
        // Kept for the toast, which reports the size shown before clearing.
        String size = cacheSize.getText().toString();
        assertFalse(size.isEmpty());
        // each row takes one click per 500 ms, as the mine tab before it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settings.findViewById(R.id.clear_cache).performClick();
        // The latest dialog is the confirm that the clear-cache click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_confirm).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The size text empties once clearing has finished.
                return cacheSize.getText().length() == 0;
            }
        });
        assertEquals("已为您节省" + size + "空间", ShadowToast.getTextOfLatestToast());

        assertTrue(LoginInit.getInstance().isPushEnabled());
        // The switch changes the push setting at once; no idle is needed before the check.
        settings.findViewById(R.id.push_switcher).performClick();
        assertFalse(LoginInit.getInstance().isPushEnabled());

        // Waits out the 500 ms guard again, so the account row's click is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settings.findViewById(R.id.user_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent account = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), account.getComponent().getClassName());
        assertEquals(2, account.getIntExtra("actionid", -1));

        // the version row counts taps within three seconds
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        View version = settings.findViewById(R.id.setting_version);
        // Six taps 400 ms apart come at 0, 0.4, 0.8, 1.2, 1.6 and 2.0 s, and the loop ends at 2.4
        // s, still inside the three-second window. The ten-second idle before it makes sure no
        // earlier tap is counted. No activity starts after six taps.
        for (int i = 0; i < 6; i++) {
            version.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        assertNull(shadowOf(app).getNextStartedActivity());
        // The seventh tap, at 2.4 s, starts the debug plugin activity from the settings activity.
        version.performClick();
        Intent debug = shadowOf(settings).getNextStartedActivity();
        assertEquals(DebugPluginActivity.class.getName(), debug.getComponent().getClassName());
        assertEquals(DebugFragment.class.getName(), debug.getStringExtra("target_fragment"));
    }

    /** The settings page's logout asks first, then signs out, closes and leaves the zone offering the login. */
    @Test
    public void logoutFromSettingsClosesItAndTheZoneOffersTheLoginAgain() throws Exception {
        logIn();
        final PageContainerActivity page = openMineTab();
        // Opens the settings page by its action directly, without the zone's button.
        ActivityController<FragmentHostActivity> settingsController = Robolectric.buildActivity(FragmentHostActivity.class,
                new Intent("com.iqiyi.selmeno.settings"));
        opened.add(settingsController.setup());
        FragmentHostActivity settings = settingsController.get();
        // Waits out the 500 ms click guard, so the logout row takes the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        settings.findViewById(R.id.logout2).performClick();
        // Still signed in after the first click; the logout waits for the confirm.
        assertTrue(PassportManager2.isLogin());
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(PassportManager2.isLogin());
        assertTrue(settings.isFinishing());
        // The zone is back to offering the login once the user is signed out.
        assertTrue(page.findViewById(com.iqiyi.userzone.R.id.uset_weinxin_login).isShown());
    }
}
