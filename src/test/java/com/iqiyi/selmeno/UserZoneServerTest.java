package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.datasource.network.reqapi.FavoriteApi;
import com.iqiyi.datasource.network.reqapi.UserZoneApi;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The mine tab of the start's launcher page: a signed-in uploader's zone, from the servers'
 * stand-in. The zone checks its user with the sign-in service at each resume, which is the other
 * half of the stand-in: here the passport's requests are left unanswered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = JSApp.class)
public class UserZoneServerTest {
    RequestExecutor2 started;

    @After
    public void tearDown() {
        ServiceRegistry.getInstance().register(started);
        PassportManager2.setUserInfo(new UserInfo());
        PingbackClient.instance = null;
        UserZoneTest.openClickGates();
    }

    /** The zone's check of its user with the sign-in service goes unanswered (put back after the test). */
    void leavePassportUnanswered() {
        started = PassportManager2.getProvider();
        ServiceRegistry.getInstance().register(new RequestExecutor2() {
            @Override
            public <T> void sendRequest(HttpRequest request) {
            }
        });
    }

    /** The mine tab, opened from the launcher page: its zone page. */
    static Fragment openZone(PageContainerActivity page) {
        page.findViewById(R.id.mine_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TabHostFragment host = (TabHostFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.home);
        return host.getChildFragmentManager().findFragmentById(R.id.host_content);
    }

    /** Waits until the zone page's list shows an item; the list. */
    static RecyclerView awaitList(final Fragment zone, final Class<?> page, final int listId) throws Exception {
        final RecyclerView[] list = new RecyclerView[1];
        FeedListFragmentTest.awaitMain(() -> {
            Fragment tab = tab(zone, page);
            list[0] = tab == null || tab.getView() == null ? null : tab.getView().findViewById(listId);
            return list[0] != null && list[0].getAdapter().getItemCount() > 0;
        });
        return list[0];
    }

    @Test
    public void signedInUploadersZoneShowsItsWorksFavoritesAndFollowing() throws Exception {
        PageContainerActivity page = new FeedListFragmentTest().openPage();
        leavePassportUnanswered();
        // the uploader Hill Runner, who favored one item and followed one uploader before
        PassportManager2.setUserInfo(PassportTestStart.signedIn("7002", "cookie-7002"));
        assertTrue(NetworkApi.getService(FavoriteApi.class).favorite(1003).blockingFirst().getResponse().body().success);
        assertTrue(NetworkApi.getService(UserZoneApi.class).followUser(7003).blockingFirst().getResponse().body().success);

        Fragment zone = openZone(page);
        RecyclerView works = awaitList(zone, WorkFragment.class, com.iqiyi.userzone.R.id.user_production_recycle);
        assertEquals(3, works.getAdapter().getItemCount());
        // 设置 is in the toolbar above the header, whose tap opens the profile page
        View header = (View) page.findViewById(com.iqiyi.userzone.R.id.iv_user_Avatar).getParent();
        assertTrue(WorkFragmentTest.apart(page.findViewById(com.iqiyi.userzone.R.id.toolbar_setting), header));

        // a tap straight on the following tab, whose list is made as it is selected, shows its row
        // once, also after a second answer to its first page would have come in
        ViewGroup strip = (ViewGroup) ((ViewGroup) page.findViewById(com.iqiyi.userzone.R.id.user_zone_tabs)).getChildAt(0);
        strip.getChildAt(2).performClick();
        RecyclerView following = awaitList(zone, com.iqiyi.userzone.fragment.UserAttentionFragment.class,
                com.iqiyi.userzone.R.id.rv_user_attention);
        FeedListFragmentTest.awaitMain(() -> following.getAdapter().getItemCount() > 1);
        assertEquals(1, following.getAdapter().getItemCount());
        strip.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, awaitList(zone, FavoriteFragment.class, com.iqiyi.userzone.R.id.user_production_recycle).getAdapter().getItemCount());
        following.measure(0, 0);
        following.layout(0, 0, 720, 1180);
        assertNotNull(PassportTestStart.findText(following, "Night Sky"));
    }

    static Fragment tab(Fragment zone, Class<?> page) {
        for (Fragment tab : zone.getChildFragmentManager().getFragments()) {
            if (tab.getClass() == page) {
                return tab;
            }
        }
        return null;
    }

    /** The zone page's empty-state container, once the page has its view. */
    static View sign(Fragment zone, Class<?> page) {
        Fragment tab = tab(zone, page);
        return tab == null || tab.getView() == null ? null : tab.getView().findViewById(com.iqiyi.userzone.R.id.user_production_sign);
    }

    @Test
    public void emptyTabsShowTheirEmptyStateWhichGoesWhenRowsCome() throws Exception {
        FeedListFragmentTest start = new FeedListFragmentTest();
        PageContainerActivity page = start.openPage();
        leavePassportUnanswered();
        // Ann uploads nothing and has favored nothing yet
        PassportManager2.setUserInfo(PassportTestStart.signedIn("1000001", "cookie-1000001"));
        Fragment zone = openZone(page);
        FeedListFragmentTest.awaitMain(() -> PassportTestStart.findText(sign(zone, WorkFragment.class), "您还没有作品，去逛逛吧") != null);
        assertTrue(PassportTestStart.findText(sign(zone, WorkFragment.class), "您还没有作品，去逛逛吧").isShown());

        ViewGroup strip = (ViewGroup) ((ViewGroup) page.findViewById(com.iqiyi.userzone.R.id.user_zone_tabs)).getChildAt(0);
        strip.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FeedListFragmentTest.awaitMain(() -> PassportTestStart.findText(sign(zone, FavoriteFragment.class), "您还没有收藏的内容，快去逛逛吧") != null);
        View favoritesSign = sign(zone, FavoriteFragment.class);
        assertTrue(NetworkApi.getService(FavoriteApi.class).favorite(1003).blockingFirst().getResponse().body().success);
        // a pull on the list
        ((FavoriteFragment) tab(zone, FavoriteFragment.class)).onRefresh();
        assertEquals(1, awaitList(zone, FavoriteFragment.class, com.iqiyi.userzone.R.id.user_production_recycle).getAdapter().getItemCount());
        assertNull(PassportTestStart.findText(favoritesSign, "您还没有收藏的内容，快去逛逛吧"));
        // the zone's pages leave the event bus with the page, and the stand-in its favorite
        start.pageController.pause().stop().destroy();
        NetworkApi.getService(FavoriteApi.class).unfavorite(1003).blockingFirst();
    }
}
