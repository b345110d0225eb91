/*
 * Drives SystemPlayer against Robolectric's shadow MediaPlayer. A media source registered with the
 * shadow lets prepare, seek and duration work without real decoding. The Events listener records
 * each callback as a string, in arrival order, so assertions can check which events came. The main
 * looper is idled after prepare and seek because the shadow delivers those callbacks through it. A
 * second test checks that release leaves a different MediaPlayer behind, back in the idle state.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SystemPlayerTest {

    /**
     * Listener whose overrides only append a tag to seen. Seek entries carry the duration and the
     * position, so a seek to 1200 in a 5000 ms clip is recorded as "seek 5000 1200".
     */
    static class Events extends DefaultPlayer {
        final List<String> seen = new ArrayList<>();

        Events() {
            super(null);
        }

        public void setRect(int x, int y, int width, int height) { seen.add("rect"); }
        public void onPrepared(PlayerInstance p, int w, int h) { seen.add("prepared"); }
        public void onBufferingUpdate(PlayerInstance p, int percent) { seen.add("buffer"); }
        public void onCompletion(PlayerInstance p) { seen.add("completion"); }
        public void onError(PlayerInstance p, int what) { seen.add("error " + what); }
        public void onFirstFrame(PlayerInstance p) { seen.add("first"); }
        public void onInfo(PlayerInstance p, String what, String extra) { seen.add("info " + what); }
        public void onSeekComplete(PlayerInstance p, int d, int pos) { seen.add("seek " + d + " " + pos); }
    }

    @Test
    public void playsAUrlThroughMediaPlayerAndReportsItsEvents() {
        String url = "http://127.0.0.1/video.mp4";
        // The shadow only accepts data sources it has media info for. This one is a 5000 ms clip
        // with a preparation delay of 0, and 5000 is the value getDuration later returns.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(5000, 0));
        SystemPlayer player = new SystemPlayer(RuntimeEnvironment.getApplication());
        Events events = new Events();
        player.init(events);
        MediaInfo media = new MediaInfo();
        media.url = url;
        player.setMediaInfo(media);

        player.prepare();
        // Runs the queued prepared callback, so "prepared" is the first entry of seen before it is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("prepared", events.seen.get(0));
        assertEquals(5000, player.getDuration());

        player.start();
        player.seekTo(1200);
        shadowOf(Looper.getMainLooper()).idle();
        // The list is passed as the failure message, so a missing seek entry shows every event
        // that did arrive.
        assertTrue(events.seen.toString(), events.seen.contains("seek 5000 1200"));
        assertEquals(1200, player.getCurrentPosition());
        assertEquals(PlayerType.PLAYERTYPE_SYSTEM.ordinal(), player.getPlayerType());
    }

    @Test
    public void releaseLeavesAFreshMediaPlayerThatNeedsANewSource() {
        SystemPlayer player = new SystemPlayer(RuntimeEnvironment.getApplication());
        player.init(new Events());
        // Kept so the next assertion can tell a replaced player from the same one.
        MediaPlayer first = player.mediaPlayer;
        player.release();
        assertTrue(player.mediaPlayer != null && player.mediaPlayer != first);
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player.mediaPlayer).getState());
    }
}
