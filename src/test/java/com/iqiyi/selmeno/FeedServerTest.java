/*
 * Robolectric tests that open the feed page through FeedListFragmentTest.openPage and wait on the
 * main looper until the RecyclerView's adapter fills. They check the first page's items, that
 * scrolling appends a second page, that the first item's images load and its cover gives way once
 * the movie starts, and that the listen button switches the item between its audio and video
 * views. awaitMore is the shared wait used by every test. The static PingbackClient.instance is
 * the one state carried between tests, and it is cleared after each.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start's launcher page against the servers' stand-in: the feed it holds, page by page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JSApp.class)
public class FeedServerTest {

    /**
     * Runs after every test, so each test's app start builds its own pingback client instead of
     * finding one left by an earlier test.
     */
    @After
    public void tearDown() {
        // the start's pingback client stays bound to this test's service
        PingbackClient.instance = null;
    }

    /** Waits until the list holds more than count items; their number. */
    static int awaitMore(final RecyclerView list, final int count) throws Exception {
        // awaitMain from FeedListFragmentTest waits for the condition; the count is read only
        // afterwards, so the caller gets the full size, e.g. 4 once the first page has landed with
        // count 0, not just the first value above count.
        FeedListFragmentTest.awaitMain(() -> list.getAdapter().getItemCount() > count);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void launcherShowsTheFeedsFirstPageAndScrollingAppendsTheNext() throws Exception {
        PageContainerActivity page = new FeedListFragmentTest().openPage();
        RecyclerView list = page.findViewById(R.id.content_view);
        // The first page holds exactly four items, so an exact count also checks the page is not
        // split or doubled.
        assertEquals(4, awaitMore(list, 0));
        // A holder for position 0 exists only once the list has laid out, which the wait above
        // ensures.
        FeedViewHolder2 first = (FeedViewHolder2) list.findViewHolderForAdapterPosition(0);
        // The title view comes from the userzone module's R class and the publisher name view from
        // this app's R class, so each lookup must use its own R.
        assertEquals("Noodles in ten minutes", ((TextView) first.itemView.findViewById(com.iqiyi.userzone.R.id.tv_title)).getText().toString());
        assertEquals("Lin Kitchen", ((TextView) first.itemView.findViewById(R.id.tv_wemedia)).getText().toString());

        // A 10 px scroll plus a second of idle main looper is enough to trigger the next page
        // load; the second wait then expects 8, four more than the first page.
        list.smoothScrollBy(0, 10);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals(8, awaitMore(list, 4));
        // The feed fragment sits two levels down: a TabHostFragment in the android.R.id.home
        // container, then the FeedListFragment in its child host_content container.
        TabHostFragment host = (TabHostFragment) page.getSupportFragmentManager().findFragmentById(android.R.id.home);
        FeedListFragment feed = (FeedListFragment) host.getChildFragmentManager().findFragmentById(R.id.host_content);
        // Index 4 is the first entry of the second page, so its name shows the appended data came
        // from the second request.
        assertEquals("Down the scree slope", feed.feedEntities.get(4).base.displayName);
    }

    /** Real pixels: the image pipeline decodes into bitmaps of its pool, which only the native graphics fill. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void firstItemShowsItsCoverAndPublishersAvatarFromTheStandInUntilItsMovieStarts() throws Exception {
        RecyclerView list = new FeedListFragmentTest().openPage().findViewById(R.id.content_view);
        awaitMore(list, 0);
        FeedViewHolder2 first = (FeedViewHolder2) list.findViewHolderForAdapterPosition(0);
        // The holder is captured before the wait, so the images are checked on the same item view
        // that was bound first.
        FeedListFragmentTest.awaitMain(() -> LaunchApp.imagesShown(first.itemView));
        assertTrue(first.wemediaAvatarView.getHierarchy().hasImage());
        assertTrue(first.coverView.isShown() && first.coverView.getHierarchy().hasImage());

        // once the engine has buffered the movie, its first frame takes the cover's place
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // After another second of idle time the cover frame is gone and the progress bar shows,
        // the state the test expects once the movie begins.
        assertEquals(View.GONE, first.coverFrame.getVisibility());
        assertEquals(View.VISIBLE, first.progressBar.getVisibility());
    }

    @Test
    public void listenShowsTheItemsAudioViewAndItsLabelThenGoesBack() throws Exception {
        PageContainerActivity page = new FeedListFragmentTest().openPage();
        RecyclerView list = page.findViewById(R.id.content_view);
        awaitMore(list, 0);
        // the page's start binds the visible item again after 500 ms
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        FeedViewHolder2 first = (FeedViewHolder2) list.findViewHolderForAdapterPosition(0);
        // The first click puts the item into audio mode: the label changes and the audio layout
        // becomes visible.
        first.itemView.findViewById(R.id.iv_listen).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("只听声音", first.listenTextView.getText().toString());
        assertEquals(View.VISIBLE, first.audioLayout.getVisibility());

        // UserZoneTest.openClickGates is called between the two clicks on the same button; the
        // second click must then bring back the other label and hide the audio layout.
        UserZoneTest.openClickGates();
        first.itemView.findViewById(R.id.iv_listen).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertEquals("看视频", first.listenTextView.getText().toString());
        assertEquals(View.GONE, first.audioLayout.getVisibility());
    }
}
