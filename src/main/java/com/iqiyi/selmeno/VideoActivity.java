package com.iqiyi.selmeno;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The page of a video push message (view type 1002): plays the message's url, with its title,
 * through the system player.
 */
public class VideoActivity extends AppCompatActivity {
    VideoPlayerView playerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playerView = new VideoPlayerView(this);
        setContentView(playerView);
        setTitle(getIntent().getStringExtra("title"));
        playerView.setControl(null);
        MediaInfo media = new MediaInfo();
        media.url = getIntent().getStringExtra("url");
        media.title = getIntent().getStringExtra("title");
        media.type = PlayerType.PLAYERTYPE_SYSTEM.ordinal();
        playerView.start(media, true);
    }

    // The view's resume pauses and its pause plays on, as the feed uses them.
    @Override
    protected void onPause() {
        super.onPause();
        playerView.resume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playerView.pause();
    }

    @Override
    protected void onDestroy() {
        playerView.stop();
        super.onDestroy();
    }
}
