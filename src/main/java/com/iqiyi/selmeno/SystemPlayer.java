/*
 * Adapts android.media.MediaPlayer to the player interface used here: control calls are forwarded
 * to a MediaPlayer, and its callbacks are relayed to the listener held by BasePlayer. The
 * MediaPlayer is created in setConfig with this object registered for every callback; setMediaInfo
 * and resume create it when it is absent, and release replaces it with a fresh one. MediaPlayer
 * needs the data source from setMediaInfo before prepare, and prepare completes asynchronously
 * through onPrepared.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Player wrapper for {@link android.media.MediaPlayer}
 */

public class SystemPlayer extends BasePlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {

    MediaPlayer mediaPlayer;

    public SystemPlayer(Context context) {
        super(context);
    }

    @Override
    public void setConfig(PlayerConfig config) {
        super.setConfig(config);
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
        }
    }

    @Override
    public void setMediaInfo(MediaInfo mediaInfo) {
        super.setMediaInfo(mediaInfo);
        if (mediaPlayer == null) {
            // The listener is passed as the config, so it must also be a PlayerConfig; this builds
            // the MediaPlayer.
            setConfig(listener);
        }
        if (mediaInfo == null) {
            return;
        }
        // An IOException is printed and reported to listener as an error.
        try {
            // Only the url reaches MediaPlayer; headers, startPosition and the other MediaInfo
            // fields are not applied here.
            mediaPlayer.setDataSource(mediaInfo.url);
        } catch (IOException e) {
            e.printStackTrace();
            onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }

    @Override
    public Object getOption(String optionId, Object defaultValue) {
        return null;
    }

    @Override
    public boolean attachSurface(Surface surface, boolean showVideo) {
        return false;
    }

    @Override
    public void prepare() {
        // Returns at once; the result arrives in onPrepared, which reports the video width and
        // height to the listener.
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void resume() {
        if (mediaPlayer == null) {
            setConfig(listener);
        }
        mediaPlayer.start();
    }

    @Override
    public void release() {
        super.release();
        // BasePlayer releases first, then the old MediaPlayer is dropped and setConfig builds a
        // new one, so the wrapper can load media again.
        mediaPlayer.release();
        mediaPlayer = null;
        setConfig(listener);
    }

    @Override
    public void setSurface(Surface surface) {
        // Identity check: setting the same Surface object again does nothing.
        if (getSurface() == surface) {
            return;
        }
        super.setSurface(surface);
        if (mediaPlayer != null) {
            // Without a MediaPlayer the surface is only recorded by BasePlayer.
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public boolean renderSurface(Surface surface) {
        // An invalid surface is ignored; otherwise the video size is reported as a rect from
        // (0,0), e.g. 0,0,1280,720, and playback starts. The result is false either way.
        if (surface.isValid() && mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
            listener.setRect(0, 0, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
            mediaPlayer.start();
        }
        return false;
    }

    @Override
    public void suspend() {
        // Suspend is a plain pause here, and resume undoes it with start.
        mediaPlayer.pause();
    }

    @Override
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    @Override
    public int getDuration() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getPlayerType() {
        // Uses the enum ordinal, so reordering PlayerType changes the number reported.
        return PlayerType.PLAYERTYPE_SYSTEM.ordinal();
    }

    @Override
    public Map<String, String> getInfo() {
        Map<String, String> chips = new HashMap<>();
        chips.put("player", "mediaplayer");
        return chips;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (listener != null) {
            listener.onPrepared(this, mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        if (listener != null) {
            listener.onBufferingUpdate(this, percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (listener != null) {
            listener.onCompletion(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (listener != null) {
            // Only what is forwarded; extra is dropped, so the MEDIA_ERROR_IO detail sent from
            // setMediaInfo does not reach the listener.
            listener.onError(this, what);
        }
        // Returning false means the error is not treated as handled, and MediaPlayer then goes on
        // to call onCompletion.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (listener != null) {
            // The rendering-start info also fires onFirstFrame, and every info is still forwarded
            // with what and extra as strings, e.g. 3 and 0 become "3" and "0".
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                listener.onFirstFrame(this);
            }
            listener.onInfo(this, what + "", extra + "");
        }
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        if (listener != null) {
            // Passes the duration and the position after the seek, both in milliseconds.
            listener.onSeekComplete(this, mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
        }
    }
}
