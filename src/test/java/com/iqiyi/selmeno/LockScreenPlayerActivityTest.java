package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.iqiyi.jinshi.PlayerCommand;
import com.iqiyi.selmeno.data.SongInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSoLoader.class)
public class LockScreenPlayerActivityTest {

    public static class Commands {
        final List<PlayerCommand> seen = new ArrayList<>();

        @Subscribe
        public void onCommand(PlayerCommand command) {
            seen.add(command);
        }
    }

    @Test
    public void lockScreenShowsTheSongAndSendsPlayerCommands() {
        Application app = RuntimeEnvironment.getApplication();
        // The album view is a Fresco view; the image pipeline as ImageLoaderTest sets it up.
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build());
        SongInfo song = new SongInfo();
        song.songName = "Evening news";
        song.albumPicUrl = "http://127.0.0.1/album.png";
        LockScreenPlayerActivity.start(app, song, true, 7);
        Intent started = shadowOf(app).getNextStartedActivity();

        LockScreenPlayerActivity activity = Robolectric.buildActivity(LockScreenPlayerActivity.class, started).setup().get();
        assertEquals("Evening news", ((TextView) activity.findViewById(R.id.tv_song_name)).getText().toString());

        Commands commands = new Commands();
        EventBusHolder.getBus().register(commands);
        try {
            activity.findViewById(R.id.iv_play_or_pause).performClick();
        } finally {
            EventBusHolder.getBus().unregister(commands);
        }
        assertEquals(PlayerCommand.Action.PAUSE, commands.seen.get(0).action);
        assertEquals(7, commands.seen.get(0).index);
    }
}
