/* Stand-in for the native player engine (Puma/MctoPlayer; not served, not rebuilt): decodes and renders nothing. It keeps
 * what it is given (window, movie, position) and sends the app the events of a movie that is
 * prepared and seeked at once, so the app's player code runs; a started movie, or a switched stream,
 * reports its start 500 ms later on the main looper, once an engine would have buffered it (under
 * the 1 s after which the feed shows its loading view). A movie has one audio track (type 1) and
 * plays the track it was last switched to. */
package com.norvabex.player.mctoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PumaPlayer {
    private static String state = "";

    private IMctoPlayerHandler handler;
    private Object window;
    private MctoPlayerMovieParams movie;
    private MctoPlayerAudioTrackLanguage audioTrack;
    private long time;
    private boolean released;

    public PumaPlayer() throws CreatePumaPlayerException {
    }

    public static void InitializeMctoPlayer(MctoPlayerParams params, Context context) {
    }

    public static void SetMctoPlayerState(String json) {
        state = json;
    }

    public boolean Initialize(MctoPlayerAppInfo appInfo, Context context) {
        handler = appInfo.handler;
        return handler != null;
    }

    private void check() throws MctoPlayerInvalidException {
        if (released) {
            throw new MctoPlayerInvalidException("released");
        }
    }

    public void PrepareMovie(MctoPlayerMovieParams params) throws MctoPlayerInvalidException {
        check();
        movie = params;
        audioTrack = params == null || params.player_movie_setting == null ? null : params.player_movie_setting.audiotrack_lang;
        time = params == null ? 0 : params.start_time;
        handler.OnPlayerStateChanged(16);
        handler.OnPrepared();
    }

    public void Start() throws MctoPlayerInvalidException {
        check();
        startBuffered();
    }

    private void startBuffered() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!released) {
                handler.OnStart();
            }
        }, 500);
    }

    public void Pause() throws MctoPlayerInvalidException {
        check();
    }

    public void Resume() throws MctoPlayerInvalidException {
        check();
    }

    public void Stop() throws MctoPlayerInvalidException {
        check();
    }

    public void SeekTo(long ms) throws MctoPlayerInvalidException {
        check();
        time = ms;
        handler.OnSeekSuccess(ms);
    }

    public void Release() throws MctoPlayerInvalidException {
        check();
        released = true;
    }

    public void SetWindow(Object window, int type) throws MctoPlayerInvalidException {
        check();
        this.window = window;
    }

    public Object GetWindow() throws MctoPlayerInvalidException {
        check();
        return window;
    }

    public void SetVideoRect(int x, int y, int width, int height) throws MctoPlayerInvalidException {
        check();
    }

    public void Sleep() throws MctoPlayerInvalidException {
        check();
    }

    public void Wakeup() throws MctoPlayerInvalidException {
        check();
    }

    public void SwitchStream(MctoPlayerVideostream stream, MctoPlayerAudioTrackLanguage language) throws MctoPlayerInvalidException {
        check();
        audioTrack = language;
        startBuffered();
    }

    public long GetDuration() throws MctoPlayerInvalidException {
        check();
        return 0;
    }

    public long GetTime() throws MctoPlayerInvalidException {
        check();
        return time;
    }

    public MctoPlayerVideoInfo GetVideoInfo() throws MctoPlayerInvalidException {
        check();
        MctoPlayerVideoInfo info = new MctoPlayerVideoInfo();
        info.tvid = movie == null ? null : movie.tvid;
        return info;
    }

    public MctoPlayerAudioTrackLanguage[] GetAudioTracks() throws MctoPlayerInvalidException {
        check();
        if (movie == null) {
            return new MctoPlayerAudioTrackLanguage[0];
        }
        MctoPlayerAudioTrackLanguage track = new MctoPlayerAudioTrackLanguage();
        track.type = 1;
        track.channel_type = 1;
        return new MctoPlayerAudioTrackLanguage[] {track};
    }

    public MctoPlayerAudioTrackLanguage GetCurrentAudioTrack() throws MctoPlayerInvalidException {
        check();
        return audioTrack;
    }

    public String GetMovieJSON() throws MctoPlayerInvalidException {
        check();
        return movie == null ? "" : "{\"data\":{\"tvid\":\"" + movie.tvid + "\"}}";
    }

    public String InvokeMctoPlayerCommand(int cmd, String value) throws MctoPlayerInvalidException {
        check();
        return "";
    }
}
