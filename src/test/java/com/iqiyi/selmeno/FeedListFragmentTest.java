/*
 * Drives the launcher page's feed tab under Robolectric against a MockWebServer. It covers
 * loading, paging, the error page and tab switching, favorites and follows. It also covers how the
 * pool's players react to scrolls, taps, audio mode, home and lock-screen commands. setUp points
 * host id 1 at the server, and tearDown restores the hosts, sign-in, the pingback client and the
 * static click gates. Each request the dispatcher serves is queued so awaitRequest can pick the
 * next one for a path, and feedFailures fails the next feed loads with a 500. awaitMain and
 * openPage are also called from other test classes.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.jinshi.PlayerCommand;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import butterknife.internal.SingleOnClickListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** The start's launcher page: its feed tab, loading its items from a feed server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JSApp.class)
public class FeedListFragmentTest {
    /**
     * Feed reply with two cards. The first has newsId 11, tvId 101 and an author with uploaderId 7
     * and a follow button. The second has newsId 12 and tvId 102 and no author. A first load gives
     * two items, and each paged load adds the same two again.
     */
    static final String FEED = "{\"code\":\"A00000\",\"data\":{\"cards\":[{\"data\":{\"newsId\":11,\"pingbackMeta\":\"{\\\"bkt\\\":\\\"b1\\\"}\","
            + "\"base\":{\"displayName\":\"First clip\"},\"coverImage\":[{\"urlHq\":\"http://127.0.0.1/a.png\"}],\"weMedia\":{\"nickName\":\"Ann\",\"uploaderId\":7,\"showFollowButton\":true},"
            + "\"video\":{\"tvId\":101,\"vid\":5,\"width\":720,\"height\":1280,\"url\":\"http://127.0.0.1/a.mp4\"}}},"
            + "{\"data\":{\"newsId\":12,\"pingbackMeta\":\"{}\",\"base\":{\"displayName\":\"Second clip\"},\"coverImage\":[{\"urlHq\":\"http://127.0.0.1/b.png\"}],\"video\":{\"tvId\":102}}}]}}";
    /**
     * Success reply for every served path that is not a feed load, such as favorite and follow.
     */
    static final String DONE = "{\"code\":\"A00000\",\"data\":{\"result\":true}}";
    MockWebServer server;
    /** Feed requests the server fails before it answers. */
    int feedFailures;
    /**
     * Filled on the server's threads and drained on the test thread, hence a blocking queue.
     */
    final BlockingQueue<RecordedRequest> requests = new LinkedBlockingQueue<>();
    PageContainerActivity page;
    ActivityController<PageContainerActivity> pageController;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Paths outside feed and follow get 404 and are never queued, so awaitRequest
                // cannot see them.
                if (!path.startsWith("/jsapi/v1/feed") && !path.startsWith("/jsapi/v1/user/follow")) {
                    return new MockResponse().setResponseCode(404);
                }
                requests.add(request);
                // Only paths starting /jsapi/v1/feeds? can fail, so favorite never does, and the
                // decrement runs only for them. With feedFailures 1, the first feed load reads 1,
                // fails and leaves 0, and the next reads 0 and is answered.
                if (path.startsWith("/jsapi/v1/feeds?") && feedFailures-- > 0) {
                    return new MockResponse().setResponseCode(500);
                }
                return new MockResponse().setBody(path.startsWith("/jsapi/v1/feeds?") ? FEED : DONE);
            }
        });
        server.start();
        // The static hosts map is edited in place so host id 1 resolves to this server; initHosts
        // in tearDown rebuilds it.
        Map<Integer, String> hosts = ReflectionHelpers.getStaticField(ApiHostProvider.class, "hosts");
        hosts.put(1, server.url("/").toString());
        // Reopens the single-click gate, which an earlier test may have left closed.
        ReflectionHelpers.setStaticField(SingleOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        ApiHostProvider.initHosts();
        PassportManager2.setUserInfo(new UserInfo());
        // the start's pingback client stays bound to this test's service
        PingbackClient.instance = null;
        // and the click aspect's debounce would drop the next test's first click of a like view
        ViewClickAspect.clickFilter = new ClickDebouncer();
        ReflectionHelpers.setStaticField(SingleOnClickListener.class, "enabled", true);
    }

    /**
     * Runs the main looper until done. EventBus hands its main-thread events over in one looper
     * message at a time; one that an earlier test's thread posted just before that test's looper
     * was reset is gone, and the bus would wait for it for good, so an idle looper gets a new one.
     */
    static void awaitMain(Callable<Boolean> done) throws Exception {
        // mainThreadPoster is the bus's handler for main-thread delivery; its handlerActive flag
        // tells whether it counts on a message still to come.
        Handler poster = ReflectionHelpers.getField(EventBus.getDefault(), "mainThreadPoster");
        // An empty message is sent only when the looper holds nothing while the flag says a
        // message is pending.
        if (shadowOf(Looper.getMainLooper()).isIdle() && ReflectionHelpers.<Boolean>getField(poster, "handlerActive")) {
            poster.sendEmptyMessage(0);
        }
        // At most 1000 rounds of a 20 ms sleep and a looper run, about 20 seconds. It returns
        // quietly on timeout, so callers assert the condition again afterwards.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next request the server got for this path. */
    RecordedRequest awaitRequest(String path) throws Exception {
        // Requests for other paths are taken and dropped while searching. Each poll waits up to
        // ten seconds, and null is returned once one times out.
        RecordedRequest request = requests.poll(10, TimeUnit.SECONDS);
        while (request != null && !request.getRequestUrl().encodedPath().equals(path)) {
            request = requests.poll(10, TimeUnit.SECONDS);
        }
        return request;
    }

    /** Opens the launcher page once the start has set up the players; the first item's holder. */
    FeedViewHolder2 openFeed() throws Exception {
        page = openPage();
        RecordedRequest request = awaitRequest("/jsapi/v1/feeds");
        // rpage recommend with pullType 1 marks the first load; a paged load asks with pullType 2.
        assertEquals("recommend", request.getRequestUrl().queryParameter("rpage"));
        assertEquals("1", request.getRequestUrl().queryParameter("pullType"));
        return awaitItems();
    }

    FeedViewHolder2 awaitItems() throws Exception {
        final RecyclerView list = page.findViewById(R.id.content_view);
        awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 0;
            }
        });
        // Exactly the two cards of FEED, so a doubled or partial load fails here.
        assertEquals(2, list.getAdapter().getItemCount());
        return (FeedViewHolder2) list.findViewHolderForAdapterPosition(0);
    }

    /** Waits for the start's background part to register the players. */
    static void awaitPlayers() throws Exception {
        // Polls the static factory for up to 250 rounds of 20 ms, about five seconds, and returns
        // whether or not it was set.
        for (int i = 0; i < 250 && ReflectionHelpers.getStaticField(PlayerFactoryRegistry.class, "factory") == null; i++) {
            Thread.sleep(20);
        }
    }

    PageContainerActivity openPage() throws Exception {
        awaitPlayers();
        // visible() attaches the window, so views are laid out and can be clicked and scrolled.
        pageController = Robolectric.buildActivity(PageContainerActivity.class).setup().visible();
        return pageController.get();
    }

    @Test
    public void feedTabLoadsItsItemsFromTheServerAndPlaysTheFirstThenTheNextAfterAScroll() throws Exception {
        FeedViewHolder2 first = openFeed();
        assertEquals("First clip", ((TextView) first.itemView.findViewById(com.iqiyi.userzone.R.id.tv_title)).getText().toString());

        // the first item is bound to a player of the pool, which the engine prepared and started
        PlayerPoolController player = playerOf(page);
        // The pool's current item is the first holder itself, not a copy.
        assertSame(first, player.currentItem);
        assertPlaying(player, 101L);

        // a scroll brings the second item, whose preloaded player starts
        RecyclerView list = page.findViewById(R.id.content_view);
        list.smoothScrollToPosition(1);
        // A second of main-looper time lets the smooth scroll finish and the pool switch players.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertSame(list.findViewHolderForAdapterPosition(1), player.currentItem);
        assertPlaying(player, 102L);
    }

    @Test
    public void leavingTheFeedStopsEveryPlayerOfThePool() throws Exception {
        openFeed();
        PlayerPoolController player = playerOf(page);
        // After pause, stop and destroy, no player kept in the pool may remain started.
        pageController.pause().stop().destroy();
        for (VideoPlayerView view : player.playerByVideoId.values()) {
            assertNotEquals(PlayerState.STARTED.ordinal(), view.getControl().getState());
        }
    }

    @Test
    public void audioModePlaysOnBehindTheLockScreenPageWhichPausesAndPlays() throws Exception {
        FeedViewHolder2 first = openFeed();
        // the page's start binds the visible item again after 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        PlayerPoolController player = playerOf(page);
        // The listen button puts the pool into audio-only playback.
        first.itemView.findViewById(R.id.iv_listen).performClick();
        assertTrue(player.isAudioOnlyActive());

        // home: the lock-screen page opens over the stopped page, whose audio plays on
        page.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        // Lets the page's receiver handle the home broadcast before the page is paused and
        // stopped.
        shadowOf(Looper.getMainLooper()).idle();
        pageController.pause().stop();
        // The lock-screen page is built from the intent the stopped page started, so its song name
        // comes from the current item.
        Intent lockScreen = shadowOf(page).getNextStartedActivity();
        ActivityController<LockScreenPlayerActivity> lockPage = Robolectric.buildActivity(LockScreenPlayerActivity.class, lockScreen).setup();
        LockScreenPlayerActivity lock = lockPage.get();
        assertEquals("First clip", ((TextView) lock.findViewById(R.id.tv_song_name)).getText().toString());
        // Stopping the page does not stop playback in audio mode.
        assertPlaying(player, 101L);

        lock.findViewById(R.id.iv_play_or_pause).performClick();
        // The lock page's button pauses the pool's current player.
        assertEquals(PlayerState.PAUSED.ordinal(), player.playerView.getControl().getState());
        // Two seconds pass before the second click on the same button, so it is not filtered as a
        // repeat.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        lock.findViewById(R.id.iv_play_or_pause).performClick();
        assertPlaying(player, 101L);
        lockPage.destroy();
    }

    @Test
    public void audioModeSwitchesBackToVideoOnTheNextItem() throws Exception {
        FeedViewHolder2 first = openFeed();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        PlayerPoolController player = playerOf(page);
        first.itemView.findViewById(R.id.iv_listen).performClick();
        assertTrue(player.isAudioOnlyActive());

        // the next item plays on in audio mode, and its listen button brings the video back
        RecyclerView list = page.findViewById(R.id.content_view);
        list.smoothScrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        FeedViewHolder2 second = (FeedViewHolder2) list.findViewHolderForAdapterPosition(1);
        // The scroll rebinds the pool to the second holder while audio mode stays on.
        assertSame(second, player.currentItem);
        second.itemView.findViewById(R.id.iv_listen).performClick();
        // The second item's listen button turns audio-only off again.
        assertFalse(player.isAudioOnlyActive());
    }

    @Test
    public void aTapPausesTheFirstItemThatPlaysOnAfterAScrollBackToIt() throws Exception {
        FeedViewHolder2 first = openFeed();
        // the first item's player has started before the scroll
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        PlayerPoolController player = playerOf(page);
        final RecyclerView list = page.findViewById(R.id.content_view);
        list.smoothScrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // the scroll asked for the next page; it comes in before the scroll back, not during it
        awaitRequest("/jsapi/v1/feeds");
        // Waits until the next page has been added, so the list does not change during the scroll
        // back.
        awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 2;
            }
        });
        // back on the first item, its player of the pool plays on from where it was suspended,
        // with no new first frame reported
        list.smoothScrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertSame(first, player.currentItem);
        // Still tvId 101 after the round trip, with the same player started.
        assertPlaying(player, 101L);

        // tap waits out the double-tap window, so the pause is in place before it is checked.
        tap(first.itemView);
        assertEquals(PlayerState.PAUSED.ordinal(), player.playerView.getControl().getState());
    }

    @Test
    public void lockScreenCommandsWhileNoItemIsBoundAtTheLastItemLeaveTheListPlayable() throws Exception {
        openFeed();
        // the next page fails, so the second item stays the last
        feedFailures = 1;
        PlayerPoolController player = playerOf(page);
        RecyclerView list = page.findViewById(R.id.content_view);
        list.smoothScrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // a refreshed list unbinds the item; pause and next come in before it is bound again
        player.onDataChanged();
        player.onLockEvent(new PlayerCommand(player.listId, PlayerCommand.Action.PAUSE, null));
        player.onLockEvent(new PlayerCommand(player.listId, PlayerCommand.Action.PLAY_NEXT, null));
        // After the rebind, the player for tvId 102, the last item, must be started even though
        // pause and next came in while no item was bound.
        player.onRefresh();
        assertPlaying(player, 102L);
    }

    /** A single tap on the view, confirmed once no second tap can follow. */
    static void tap(View view) {
        // Both events share one down time, with the up 50 ms later, a short press at the view's
        // centre.
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A second of looper time passes the double-tap timeout, so a single-tap confirmation can
        // be delivered.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    static PlayerPoolController playerOf(PageContainerActivity page) {
        // The tab host sits at android.R.id.home, and the current tab's fragment sits in its child
        // host_content.
        TabHostFragment host = (TabHostFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.home);
        FeedListFragment feed = (FeedListFragment) host.getChildFragmentManager().findFragmentById(R.id.host_content);
        return (PlayerPoolController) feed.playerPresenter;
    }

    /** The current player plays the tvId's movie through the Puma engine. */
    static void assertPlaying(PlayerPoolController player, long tvId) throws Exception {
        Player control = player.playerView.getControl();
        // The session must be the engine wrapper, and its video info's tvid must equal the number
        // as text: 101L must read "101".
        assertTrue(control.getSession() instanceof PumaPlayerWrapper);
        assertEquals(PlayerState.STARTED.ordinal(), control.getState());
        assertEquals(String.valueOf(tvId), ((PumaPlayerWrapper) control.getSession()).getPlayer().GetVideoInfo().tvid);
    }

    @Test
    public void signedInUserCollectsTheItemAndFollowsItsAuthor() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserStatus(UserInfo.USER_STATUS.LOGIN);
        // A LOGIN status is enough for the favorite and follow taps to go to the server.
        PassportManager2.setUserInfo(user);
        final FeedViewHolder2 first = openFeed();

        first.itemView.findViewById(R.id.fl_collect).performClick();
        RecordedRequest favorite = awaitRequest("/jsapi/v1/feed/favorite");
        assertEquals("POST", favorite.getMethod());
        // 11 is the first card's newsId.
        assertEquals("11", favorite.getRequestUrl().queryParameter("newsId"));
        awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first.getFeed().stored;
            }
        });
        assertTrue(first.getFeed().stored);
        // The stored flag must also show as the collect view's selected state.
        assertTrue(first.collectView.isSelected());
        // the button's selector shows the favorited art for the selected state
        assertEquals(R.drawable.ic_favorite_on, shadowOf(first.collectView.getDrawable().getCurrent()).getCreatedFromResId());

        // The first card asks for a follow button, so it is visible before the follow.
        assertEquals(View.VISIBLE, first.subscribeView.getVisibility());
        first.subscribeView.performClick();
        RecordedRequest follow = awaitRequest("/jsapi/v1/user/follow");
        // 7 is the first card's uploaderId.
        assertEquals("7", follow.getRequestUrl().queryParameter("userId"));
        awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first.getFeed().weMedia.followed;
            }
        });
        assertTrue(first.getFeed().weMedia.followed);
        assertEquals(View.GONE, first.subscribeView.getVisibility());
    }

    @Test
    public void failedLoadShowsTheErrorPageWhoseRefreshLoadsTheFeed() throws Exception {
        // Only the first feed load fails, so the error page shows and the refresh that follows
        // succeeds.
        feedFailures = 1;
        page = openPage();
        awaitRequest("/jsapi/v1/feeds");
        final View refresh = page.findViewById(R.id.error_direct);
        awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return refresh.isShown();
            }
        });
        assertTrue(refresh.isShown());

        refresh.performClick();
        // A refresh from the error page is again a first load, with pullType 1.
        assertEquals("1", awaitRequest("/jsapi/v1/feeds").getRequestUrl().queryParameter("pullType"));
        awaitItems();
        // Once items arrive, the error page's refresh view is hidden.
        assertFalse(refresh.isShown());
    }

    @Test
    public void mineTabShowsTheProfileAndTheFeedTabComesBack() throws Exception {
        openFeed();
        TabHostFragment host = (TabHostFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.home);
        Fragment feed = host.getChildFragmentManager().findFragmentById(R.id.host_content);
        page.findViewById(R.id.mine_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment mine = host.getChildFragmentManager().findFragmentById(R.id.host_content);
        // The mine tab swaps the host's content for a visible ProfileFragment and hides the feed
        // fragment, which is kept.
        assertTrue(mine instanceof ProfileFragment);
        assertTrue(mine.isVisible());
        assertFalse(feed.isVisible());
        assertTrue(page.findViewById(R.id.mine_tab_icon).isSelected());

        // The mine tab's click closed the single-click gate, so it is reopened for the tab back.
        ReflectionHelpers.setStaticField(SingleOnClickListener.class, "enabled", true);
        page.findViewById(R.id.recommend_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mine.isVisible());
        assertTrue(feed.isVisible());
        // The same feed fragment returns, and the recommend icon is selected.
        assertTrue(page.findViewById(R.id.recommend_tab_icon).isSelected());
    }

    @Test
    public void scrollingNearTheEndAppendsTheNextPage() throws Exception {
        openFeed();
        final RecyclerView list = page.findViewById(R.id.content_view);
        // With only two items, a 10 px scroll already counts as near the end and asks for the next
        // page with pullType 2.
        list.smoothScrollBy(0, 10);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("2", awaitRequest("/jsapi/v1/feeds").getRequestUrl().queryParameter("pullType"));
        awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > 2;
            }
        });
        // The two first items plus the two of the next page.
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
