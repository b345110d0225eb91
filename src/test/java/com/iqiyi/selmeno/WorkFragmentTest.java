package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import butterknife.internal.SingleOnClickListener;

/**
 * The works and favorites grids of a user's zone, as the feed's author row opens it, and the
 * single video page a grid item opens; the API is a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JSApp.class)
public class WorkFragmentTest {
    static final String PROFILE = "{\"code\":\"A00000\",\"data\":{\"weMedia\":{\"uploaderId\":7,\"nickName\":\"Ann\"},"
            + "\"tabs\":[{\"display\":true,\"order\":3,\"name\":\"Works\"},{\"display\":true,\"order\":1,\"name\":\"Favorites\"}]}}";
    static final String WORKS = "{\"code\":\"A00000\",\"data\":{\"pagination\":{\"hasNext\":false},\"list\":["
            + "{\"newsId\":21,\"pingbackMeta\":\"{}\",\"weMedia\":{\"uploaderId\":7},\"base\":{\"displayName\":\"Work one\"}},"
            + "{\"newsId\":22,\"pingbackMeta\":\"{}\",\"weMedia\":{\"uploaderId\":7},\"base\":{\"displayName\":\"Work two\"}}]}}";
    static final String FAVORITES = "{\"code\":\"A00000\",\"data\":{\"pagination\":{\"hasNext\":false},\"list\":["
            + "{\"newsId\":31,\"pingbackMeta\":\"{}\",\"base\":{\"displayName\":\"Kept\"}}]}}";
    MockWebServer server;
    volatile String works = WORKS;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl().encodedPath();
                String body = path.equals("/jsapi/v1/user/7/profile") ? PROFILE
                        : path.equals("/jsapi/v1/user/7/works") ? works
                        : path.equals("/jsapi/v1/user/9/favorites") ? FAVORITES : null;
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        server.start();
        Map<Integer, String> hosts = ReflectionHelpers.getStaticField(ApiHostProvider.class, "hosts");
        hosts.put(1, server.url("/").toString());
        ReflectionHelpers.setStaticField(SingleOnClickListener.class, "enabled", true);
        // the signed-in user (9) visits the zone of the author 7
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        user.getLoginResponse().setUserId("9");
        PassportManager2.setUserInfo(user);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        ApiHostProvider.initHosts();
        PassportManager2.setUserInfo(new UserInfo());
        FeedCache.feedEntities = null;
        // the start's pingback client stays bound to this test's service
        PingbackClient.instance = null;
        // and the click aspect's debounce would drop the next test's first click of a like view
        ViewClickAspect.clickFilter = new ClickDebouncer();
    }

    /** The works grid of author 7's zone, opened as the feed's author row opens it. */
    RecyclerView openWorks(UserZoneActivity[] zone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserZoneActivity.startUserZone(app, "7", "recommend", "follow_area", "image");
        zone[0] = Robolectric.buildActivity(UserZoneActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        final Fragment profile = zone[0].getSupportFragmentManager().findFragmentById(com.iqiyi.userzone.R.id.fragment_container);
        FeedListFragmentTest.awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid(profile, WorkFragment.class) != null && grid(profile, WorkFragment.class).getAdapter().getItemCount() > 0;
            }
        });
        return grid(profile, WorkFragment.class);
    }

    /** Whether two shown views lie apart on the window, so that a tap on one can't land on the other. */
    static boolean apart(View a, View b) {
        Rect onA = new Rect();
        Rect onB = new Rect();
        return a.getGlobalVisibleRect(onA) & b.getGlobalVisibleRect(onB) && !Rect.intersects(onA, onB);
    }

    static RecyclerView grid(Fragment profile, Class<?> type) {
        for (Fragment page : profile.getChildFragmentManager().getFragments()) {
            if (page.getClass() == type && page.getView() != null) {
                return page.getView().findViewById(com.iqiyi.userzone.R.id.user_production_recycle);
            }
        }
        return null;
    }

    @Test
    public void authorZoneShowsTheWorksAndTheSignedInUsersFavorites() throws Exception {
        UserZoneActivity[] zone = new UserZoneActivity[1];
        RecyclerView works = openWorks(zone);
        assertEquals(2, works.getAdapter().getItemCount());
        final Fragment profile = zone[0].getSupportFragmentManager().findFragmentById(com.iqiyi.userzone.R.id.fragment_container);
        FeedListFragmentTest.awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid(profile, FavoriteFragment.class) != null && grid(profile, FavoriteFragment.class).getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(1, grid(profile, FavoriteFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void workTappedInTheGridOpensTheSingleVideoPageAtIt() throws Exception {
        RecyclerView works = openWorks(new UserZoneActivity[1]);
        works.measure(0, 0);
        works.layout(0, 0, 480, 800);
        works.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SecPlayActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("feedPosition", -1));

        SecPlayActivity single = Robolectric.buildActivity(SecPlayActivity.class, started).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        SecPlayFragment page = (SecPlayFragment) single.getSupportFragmentManager().findFragmentById(android.R.id.home);
        assertNull(FeedCache.feedEntities);
        assertEquals(2, page.feedAdapter.getItemCount());
        assertEquals(22, page.feedEntities.get(1).newsId);
        RecyclerView list = single.findViewById(R.id.content_view);
        assertEquals(1, ((android.support.v7.widget.LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        // the back button and the author row each take their own taps
        FeedViewHolder2 shown = (FeedViewHolder2) list.findViewHolderForAdapterPosition(1);
        assertTrue(apart(single.findViewById(com.iqiyi.userzone.R.id.iv_back), shown.wemediaLayout));
        assertTrue(page.isAdded());
    }

    @Test
    public void failedFirstWorksPageRefreshedCanLoadMoreAgain() throws Exception {
        works = "{\"code\":\"E00001\"}";
        Application app = RuntimeEnvironment.getApplication();
        UserZoneActivity.startUserZone(app, "7", "recommend", "follow_area", "image");
        UserZoneActivity zone = Robolectric.buildActivity(UserZoneActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        final Fragment profile = zone.getSupportFragmentManager().findFragmentById(com.iqiyi.userzone.R.id.fragment_container);
        final WorkFragment[] page = new WorkFragment[1];
        FeedListFragmentTest.awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment f : profile.getChildFragmentManager().getFragments()) {
                    if (f.getClass() == WorkFragment.class) page[0] = (WorkFragment) f;
                }
                return page[0] != null && page[0].getErrorOverlay().state == 1;
            }
        });
        assertFalse(page[0].springView.isCanLoadmore());

        // the user pulls to refresh and the first page comes this time
        works = WORKS;
        page[0].onRefresh();
        FeedListFragmentTest.awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page[0].adapter.getItemCount() == 2;
            }
        });
        assertEquals(2, page[0].adapter.getItemCount());
        assertTrue(page[0].springView.isCanLoadmore());
    }
}
