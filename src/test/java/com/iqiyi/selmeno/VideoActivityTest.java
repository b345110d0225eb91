package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The video push page, after the start has registered the players. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JSApp.class)
public class VideoActivityTest {

    @After
    public void tearDown() {
        // the start's pingback client stays bound to this test's service
        PingbackClient.instance = null;
    }

    @Test
    public void videoPushPagePlaysTheMessageUrl() throws Exception {
        FeedListFragmentTest.awaitPlayers();
        String url = "http://127.0.0.1/push.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(2000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "News");

        ActivityController<VideoActivity> page = Robolectric.buildActivity(VideoActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();

        Player player = page.get().playerView.getControl();
        assertEquals(PlayerState.STARTED.ordinal(), player.getState());
        assertEquals(2000, player.getDuration());
        assertEquals("News", page.get().getTitle());
        // leaving the page pauses it
        page.pause();
        assertEquals(PlayerState.PAUSED.ordinal(), player.getState());
    }
}
