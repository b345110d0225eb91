/*
 * Links the system media session (lock screen and media buttons) to the app's player in both
 * directions over the event bus. Session callbacks post PlayerCommand actions tagged with
 * playerType and send click pingbacks; the @Subscribe handler takes PLAY, PAUSE and
 * UPDATE_SONG_INFO commands and pushes playback state and song metadata back into the session.
 * Below API 21 no session is created and every session method returns early, so mediaSession stays
 * null there. The constructor registers on the bus and opens the session; release must be called
 * to unregister and free it.
 */
package com.iqiyi.selmeno;

import com.iqiyi.jinshi.PlayerCommand;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.iqiyi.selmeno.data.SongInfo;
import com.iqiyi.selmeno.pingback.params.ClickPbParam;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicController {
    boolean playing;
    SongInfo songInfo;

    private final Context context;
    private final String logTag = getClass().getSimpleName();

    private MediaSessionCompat mediaSession;
    /**
     * Runs on the system's transport controls; each handler updates the local playing flag where
     * it matters and forwards the request to the player as a PlayerCommand.
     */
    private MediaSessionCompat.Callback callback = new MediaSessionCompat.Callback() {
        @Override
        public void onPlay() {
            Log.d(logTag, "onPlay");
            // Play and pause both report the "stop" seat; next and previous report "switch".
            sendStopPingback();
            setPlaying(true);
            EventBusHolder.getBus().post(new PlayerCommand(playerType, PlayerCommand.Action.PLAY, null));
        }

        @Override
        public void onPause() {
            Log.d(logTag, "onPause");
            sendStopPingback();
            setPlaying(false);
            EventBusHolder.getBus().post(new PlayerCommand(playerType, PlayerCommand.Action.PAUSE, null));
        }

        @Override
        public void onSkipToNext() {
            Log.d(logTag, "onSkipToNext");
            sendSwitchPingback();
            EventBusHolder.getBus().post(new PlayerCommand(playerType, PlayerCommand.Action.PLAY_NEXT, null));
            setPlaying(true);
        }

        @Override
        public void onSkipToPrevious() {
            Log.d(logTag, "onSkipToPrevious");
            sendSwitchPingback();
            EventBusHolder.getBus().post(new PlayerCommand(playerType, PlayerCommand.Action.PLAY_PREVIOUS, null));
            setPlaying(true);
        }

        @Override
        public void onStop() {
            Log.d(logTag, "onStop");
        }

        @Override
        public void onSeekTo(long pos) {
            Log.d(logTag, "onSeekTo");
        }

        // Nothing is sent until a song with a feed entity has arrived through setSongInfo.
        void sendSwitchPingback() {
            if(songInfo != null && songInfo.feedEntity != null) {
                new ClickPbParam("lock_screen")
                        .setBlock("audio_screen")
                        .setRseat("switch")
                        .setParams(songInfo.feedEntity._getRecommendPbParams())
                        .send();
            }
        }

        void sendStopPingback() {
            if(songInfo != null && songInfo.feedEntity != null) {
                new ClickPbParam("lock_screen")
                        .setBlock("audio_screen")
                        .setRseat("stop")
                        .setParams(songInfo.feedEntity._getRecommendPbParams())
                        .send();
            }
        }
    };
    /**
     * Read only when a callback fires, so assigning it after createSession in the constructor is
     * enough.
     */
    int playerType;

    public MusicController(Context context, int playerType) {
        this.context = context;
        EventBusHolder.register(this);
        createSession();
        this.playerType = playerType;
    }


    /**
     * The flags let the session receive hardware media buttons and transport controls, and
     * setActive(true) makes it eligible to show on the lock screen.
     */
    private void createSession() {
        if(Build.VERSION.SDK_INT < 21) {
            return;
        }

        mediaSession = new MediaSessionCompat(context, logTag);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        mediaSession.setCallback(callback);
        mediaSession.setActive(true);
    }

    /**
     * 播放或暂停
     * @param playing
     */
    public void setPlaying(boolean playing) {
        if(Build.VERSION.SDK_INT < 21) {
            return;
        }

        this.playing = playing;
        // The state always advertises the same action mask and a fixed position of 1 at normal
        // speed 1.0, so only the play/pause icon changes between calls.
        int state = playing ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
        PlaybackStateCompat playerState = new PlaybackStateCompat.Builder()
                .setActions(getAvailablePlaybackActions())
                .setState(state, getPlaybackPosition(), 1.0f)
                .build();
        mediaSession.setPlaybackState(playerState);
    }

    /**
     * 更新歌曲信息
     * @param songInfo
     */
    public void setSongInfo(final SongInfo songInfo) {
        if(Build.VERSION.SDK_INT < 21) {
            return;
        }

        // A null song clears the session metadata and skips the image load.
        this.songInfo = songInfo;
        if(songInfo == null) {
            mediaSession.setMetadata(null);
            return;
        }

        // Text metadata is published at once without art so the lock screen updates before the
        // image arrives.
        updateMetadata(songInfo, null);

        // Album art loads asynchronously; on failure the text-only metadata stays.
        FrescoBitmapLoader.loadBitmap(context, songInfo.albumPicUrl, new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // Identity check against the latest song: if setSongInfo was called again while
                // this image loaded, the late bitmap is dropped instead of overwriting the newer
                // song's metadata.
                if(songInfo == MusicController.this.songInfo) {
                    updateMetadata(songInfo, bitmap);
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

            }
        });
    }

    void updateMetadata(SongInfo songInfo, Bitmap largeIcon) {
        if(Build.VERSION.SDK_INT < 21) {
            return;
        }

        // Guards calls made through the image callback or on a device where the session was never
        // created.
        if(mediaSession == null) {
            return;
        }
        MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, songInfo.songName)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, songInfo.songName)
                .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, songInfo.singerName)
                .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, songInfo.singerName)
                .putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, largeIcon);

        mediaSession.setMetadata(metadataBuilder.build());
    }

    public void release() {
        // Unregistering comes before the version check so it happens on every API level, matching
        // the unconditional register in the constructor.
        EventBusHolder.unregister(this);
        if(Build.VERSION.SDK_INT < 21) {
            return;
        }

        mediaSession.setCallback(null);
        mediaSession.setActive(false);
        mediaSession.release();
    }

    /**
     * 播放 暂停 更新歌曲信息 事件回调
     * @param playerCommandEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleLockScreenPlayerEvent(PlayerCommand playerCommandEvent) {
        if(Build.VERSION.SDK_INT < 21) {
            return;
        }

        if(playerCommandEvent == null) {
            return;
        }

        // Skip commands are ignored here; they come from this session and the player handles them.
        switch(playerCommandEvent.action) {
            case PLAY:
                setPlaying(true);
                break;
            case PAUSE:
                setPlaying(false);
                break;
            case UPDATE_SONG_INFO:
                setSongInfo(playerCommandEvent.songInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Bitmask of the transport controls the system may offer for this session.
     */
    private long getAvailablePlaybackActions() {
        return PlaybackStateCompat.ACTION_PLAY
                | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_PLAY_PAUSE
                | PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                | PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
    };

    /**
     * Fixed position; no real playback progress is reported to the session.
     */
    private long getPlaybackPosition() {
        return 1;
    }

    /**
     * Lets callers hide or restore the session's presence on the lock screen without releasing it.
     */
    public void setSessionActive(boolean active) {
        if(Build.VERSION.SDK_INT < 21) {
            return;
        }

        if(mediaSession != null) {
            mediaSession.setActive(active);
        }
    }
}
