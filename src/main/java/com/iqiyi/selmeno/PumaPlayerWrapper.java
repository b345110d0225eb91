/*
 * Adapts AbstractPlayer's calls to a native PumaPlayer. init may run only after PumaManager is
 * initialized; it creates the player with fixed decoder and subtitle settings, hands it a
 * PlayerEventDispatcher tied to the config, and sends start-up commands. prepare then turns the
 * inherited playInfo into MctoPlayerMovieParams for PrepareMovie. Control, surface, sleep/wakeup
 * and stream-switch methods forward to the player and mostly pass MctoPlayerInvalidException to
 * handleError, which only prints it. Shared state is the player reference, the bitstream field
 * used when preparing and switching surfaces, the sleeping flag, and the PlayOptions flags in
 * playInfo that drive audio-only and loop behaviour.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;

import com.norvabex.player.mctoplayer.CreatePumaPlayerException;
import com.norvabex.player.mctoplayer.MctoPlayerAppInfo;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerInvalidException;
import com.norvabex.player.mctoplayer.MctoPlayerMovieParams;
import com.norvabex.player.mctoplayer.MctoPlayerMovieSetting;
import com.norvabex.player.mctoplayer.MctoPlayerSettings;
import com.norvabex.player.mctoplayer.MctoPlayerVideoInfo;
import com.norvabex.player.mctoplayer.MctoPlayerVideostream;
import com.norvabex.player.mctoplayer.PumaPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Default puma player proxy, most of methods operate applied to MctoPlayer
 *
 * @see AbstractPlayer
 * @see PumaPlayer
 */
public class PumaPlayerWrapper extends AbstractPlayer {

    /**
     * Log tag passed to Logger for the sleep, wakeup and prepare messages.
     */
    public static final String TAG = "bue";
    /**
     * bitstream by default
     */
    private int bitstream = BitstreamLevel.BS_500.getValue();

    /**
     * Set by init, where it stays null if creation fails, and cleared by release.
     */
    private PumaPlayer player;

    private MctoPlayerSettings settings;

    /**
     * Read only by init: 1 picks decoder type 0 and extra commands, and any other value picks type
     * 4.
     */
    private int playMode;

    private PlayerEventDispatcher handler;

    /**
     * Set by sleep after the window is detached and cleared by wakeup; wakeup does nothing while
     * it is false.
     */
    private boolean sleeping;

    /**
     * @param context Context
     */
    public PumaPlayerWrapper(Context context) {
        super(context);
    }

    @Override
    public void prepare() {
        // Uses the inherited playInfo; if it has no source, buildMovieParams returns null and
        // prepareMovie does nothing.
        prepareMovie(buildMovieParams(playInfo));
    }


    @Override
    public void start() {

        if (player == null) {
            return;
        }
        try {
            // As in the other transport calls, a failure is only printed by handleError, so
            // callers get no signal that the player rejected it.
            player.Start();
        } catch (MctoPlayerInvalidException e) {
            handleError(e);
        }
    }

    @Override
    public void seekTo(int msec) {
        if (player == null) {
            return;
        }
        try {
            player.SeekTo(msec);
        } catch (MctoPlayerInvalidException e) {
            handleError(e);
        }
    }

    @Override
    public void stop() {
        if (player == null) {
            return;
        }
        try {
            player.Stop();
        } catch (MctoPlayerInvalidException e) {
            handleError(e);
        }
    }

    @Override
    public void pause() {
        if (player == null) {
            return;
        }
        try {
            player.Pause();
        } catch (MctoPlayerInvalidException e) {
            handleError(e);
        }
    }

    @Override
    public void resume() {
        if (player == null) {
            return;
        }
        try {
            player.Resume();
        } catch (MctoPlayerInvalidException e) {
            handleError(e);
        }
    }

    @Override
    public void release() {
        // The window is detached before Release. After this, player is null, as after a failed
        // construction in init: the null-checked calls (prepare, start, seek, pause, resume, stop,
        // setSurface) do nothing and the getters (getDuration, getCurrentTime) return 0.
        super.release();
        if (player == null) {
            return;
        }
        try {
            player.SetWindow(null, 0);
            player.Release();
        } catch (MctoPlayerInvalidException e) {
            handleError(e);
        }
        player = null;
    }

    @Override
    public void setSurface(Surface surface) {
        super.setSurface(surface);
        if (player == null) {
            return;
        }

        try {
            if (surface != null) {
                // Reattaching the same Surface instance is skipped; the check is by reference, so
                // a different Surface object is still set.
                Object obj = player.GetWindow();
                if (obj != null && (obj instanceof Surface)) {
                    if ((Surface) obj == surface) {
                        // already has same surface
                        return;
                    }
                }

                player.SetWindow(surface, 3);
            } else {
                // A null surface detaches the window with 0, the same call that release and sleep
                // use.
                player.SetWindow(null, 0);
            }
        } catch (MctoPlayerInvalidException e) {
            handleError(e);
        }
    }

    @Override
    public void setVideoRect(int x, int y, int width, int height) {
        try {
            player.SetVideoRect(x, y, width, height);
        } catch (MctoPlayerInvalidException e) {
            handleError(e);
        }
    }

    @Override
    public boolean wakeup(Surface surface) {
        // The surface is recorded in the base class before any early return.
        super.setSurface(surface);

        if (isAudioOnly()) {
            return false; // 不操作唤醒逻辑；默认是保活音频的
        }

        if (!sleeping) {
            return false;
        }

        // An invalid surface leaves sleeping true and returns false, so a later call can retry
        // with a valid one; after an attempt, sleeping is cleared even if handleError caught a
        // failure.
        if (surface.isValid()) {
            try {
                player.SetWindow(surface, 3);
                player.Wakeup();
            } catch (MctoPlayerInvalidException e) {
                handleError(e);
            }

            sleeping = false;
            Logger.d(TAG, "wakeupPlayer real do,  isSleeping: false");
            return true;
        }

        return false;
    }

    @Override
    public void sleep() {
        if (isAudioOnly()) {
            return; // 不操作休眠逻辑；默认是保活音频的
        }

        try {
            // Sleep runs before the window is detached, and sleeping is set only if both calls
            // succeed.
            player.Sleep();
            player.SetWindow(null, 0);
            sleeping = true;
        } catch (UnsatisfiedLinkError e) {
            // UnsatisfiedLinkError is an Error, not an Exception, so it needs its own catch; both
            // paths only log.
            Logger.e(TAG, "SleepPlayer: UnsatisfiedLinkError");
        } catch (Exception e) {
            Logger.e(TAG, "SleepPlayer: Exception");
        }
    }

    @Override
    public void switchBitstream(int bits) {
        // Only the stream is switched; the bitstream field is not updated, so later prepareMovie
        // calls and surface switches still use the field's value.
        try {
            MctoPlayerVideostream stream = new MctoPlayerVideostream();
            stream.bitstream = bits;

            MctoPlayerAudioTrackLanguage language = new MctoPlayerAudioTrackLanguage();
            // The same fixed audio-track values that prepareMovie and PlayRequest use.
            language.lang = 0;
            language.type = 0;
            language.channel_type = 1;

            player.SwitchStream(stream, language);

        } catch (MctoPlayerInvalidException e) {
            handleError(e);
        }
    }

    @Override
    public int getDuration() {

        try {
            if (player != null) {
                player.GetDuration();
                // The native duration is narrowed to int; errors are printed directly, and 0 is
                // returned.
                return (int) player.GetDuration();
            }

        } catch (MctoPlayerInvalidException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public int getCurrentTime() {

        try {
            if (player != null) {
                // Returns 0 when the player is missing or the call fails.
                return (int) player.GetTime();
            }

        } catch (MctoPlayerInvalidException e) {
            handleError(e);
        }
        return 0;
    }

    @Override
    public int getPlayerType() {
        // Depends on the declaration order of PlayerType, so reordering that enum changes this
        // value.
        return PlayerType.PLAYERTYPE_PUMA.ordinal();
    }

    @Override
    public Map<String, String> getPlayerInfo() {
        Map map = new HashMap<>();
        // The player key is always present; if player is null or the info call fails, the map
        // holds only that key plus any keys put before the failure.
        map.put("player", "pumaplayer");
        try {
            MctoPlayerVideoInfo info = player.GetVideoInfo();

            // Values are turned into strings by concatenation, so a null tvid is stored as "null".
            map.put("width", "" + info.width);
            map.put("height", "" + info.height);
            map.put("tvid", "" + info.tvid);
            map.put("frame_rate", "" + info.frame_rate);
            map.put("bitstream", "" + info.bitstream);
            map.put("audio_codec", "" + info.audio_codec);
            map.put("video_codec", "" + info.video_codec);

        } catch (Exception ignored) {
        }

        return map;
    }

    /**
     * <p/>
     * if tvId or url exists, return true, else false
     *
     * @param mediaInfo MediaInfo
     * @return boolean to indicate if source is available
     */

    public boolean hasSource(MediaInfo mediaInfo) {
        // A positive startPosition or a non-empty url counts as a source; for example,
        // startPosition 0 with url "" returns false.
        if (mediaInfo == null) {
            return false;
        } else if (mediaInfo.startPosition > 0 || !TextUtils.isEmpty(mediaInfo.url)) {
            return true;
        }

        return false;
    }

    String buildSettingsJson(String title) {
        String json = "";

        try {
            // The selected value is applied to the current player at once through switchBitstream,
            // as a side effect of building the JSON.
            int bit = DecoderSelector.selectDecoderType(title);
            switchBitstream(bit);

            JSONObject jObj = new JSONObject();
            JSONObject jSettings = new JSONObject();
            jSettings.put("bitstream", bit);
            // A selected value of 600 yields {"settings":{"bitstream":600}}; any exception leaves
            // the result empty.
            jObj.put("settings", jSettings);

            json = jObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * <p/>
     *
     * @param mediaInfo MediaInfo
     * @return MctoPlayerMovieParams
     */
    MctoPlayerMovieParams buildMovieParams(MediaInfo mediaInfo) {
        // prepareMovie treats this null result as a no-op.
        if (!hasSource(mediaInfo)) {
            return null;
        }

        MctoPlayerMovieParams movieParams = new MctoPlayerMovieParams();
        // start_time is filled from mediaInfo.quality.
        movieParams.start_time = mediaInfo.quality;

        // A url wins over startPosition: type 4 plays the url as filename, and otherwise type 1
        // uses startPosition as the tvid, so 12345 becomes "12345".
        if (!TextUtils.isEmpty(mediaInfo.url)) {
            movieParams.type = 4;
            movieParams.filename = mediaInfo.url;
        } else {
            movieParams.type = 1;
            movieParams.tvid = String.valueOf(mediaInfo.startPosition);
        }

        if (!TextUtils.isEmpty(mediaInfo.title)) {
            movieParams.extend_info = buildSettingsJson(mediaInfo.title);
        }

        // When playInfo is a PlayOptions, this replaces the title-based extend_info, so only the
        // need_cache and only_play_audio flags reach the player; switchBitstream from the title
        // step has already run.
        if (playInfo != null && (playInfo instanceof PlayOptions)) {
            movieParams.extend_info = buildExtendInfo((PlayOptions) playInfo);
        }

        return movieParams;
    }

    /**
     * needCache true with onlyPlayAudio false gives {"need_cache":1,"only_play_audio":0}; an
     * exception yields an empty string.
     */
    protected String buildExtendInfo(PlayOptions pi) {
        String exInfo = "";
        try {
            // {"need_cache":1}
            JSONObject extendJson = new JSONObject();

            if (pi.needCache) {
                extendJson.put("need_cache", 1);
            } else {
                extendJson.put("need_cache", 0);
            }

            if (pi.onlyPlayAudio) {
                extendJson.put("only_play_audio", 1);
            } else {
                extendJson.put("only_play_audio", 0);
            }

            exInfo = extendJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return exInfo;
    }

    /**
     * The last params handed to prepareMovie, assigned only when both params and player are
     * non-null.
     */
    private MctoPlayerMovieParams movieParams;

    public void prepareMovie(MctoPlayerMovieParams params) {
        if (params == null || player == null) {
            return;
        }
        this.movieParams = params;

        // The setting is attached to the caller's params object, replacing any setting already
        // there, and always uses the bitstream field.
        MctoPlayerMovieSetting setting = new MctoPlayerMovieSetting();

        MctoPlayerVideostream stream = new MctoPlayerVideostream();
        stream.bitstream = bitstream;

        MctoPlayerAudioTrackLanguage language = new MctoPlayerAudioTrackLanguage();
        language.lang = 0;
        language.type = 0;
        language.channel_type = 1;

        setting.bitstream = stream;
        setting.audiotrack_lang = language;
        movieParams.player_movie_setting = setting;

        // PrepareMovie errors are only printed, and the loop command below is sent anyway:
        // getLoopPlay gives 0 or 1, so invoke("CMD_PUMA19") reaches command 19 with {"loopplay":0}
        // or {"loopplay":1}.
        try {
            player.PrepareMovie(params);
        } catch (MctoPlayerInvalidException e) {
            handleError(e);
        }

        // 重新设置循环
        invoke("CMD_PUMA19", buildLoopPlayJson(getLoopPlay()));

        Logger.d(TAG, "PrepareMovie: " + movieParams.tvid);
    }

    /**
     * <p/>
     * <p>always call init() before calling any other method related to player!!!</p>
     *
     * @param config PlayerConfig
     */
    @Override
    public void init(PlayerConfig config) {

        // Call order matters: PumaManager must be initialized first, or this throws before
        // anything is created.
        if (!PumaManager.initialized.get()) {
            throw new RuntimeException("Should Init Puma First");
        }

        try {
            player = new PumaPlayer();
        } catch (CreatePumaPlayerException e) {
            // A failed creation is only printed; player stays null, the base init and settings
            // still run, and the method returns at the check below.
            e.printStackTrace();
        }

        super.init(config);

        settings = new MctoPlayerSettings();

        settings.adaptive_bitstream = false;
        settings.subtitle_lang = 1;
        settings.subtitle_render = 2;

        // playMode 1 maps to decoder type 0 and any other value to 4; the decoder config also uses
        // the bitstream field.
        int playType = playMode == 1 ? 0 : 4;

        settings.decoder_type = buildDecoderConfig(playType, bitstream);

        MctoPlayerAppInfo appInfo = new MctoPlayerAppInfo();

        // The dispatcher gets this wrapper and the config as its listener, and
        // PlayerMessageHandler.create wraps it as the handler given to the native player.
        handler = new PlayerEventDispatcher(this);
        handler.setListener(config);
        appInfo.handler = PlayerMessageHandler.create(handler);
        appInfo.settings = settings;

        // Returns without sending the start-up commands when creation failed or Initialize
        // returned false.
        if (player == null || !(player == null || player.Initialize(appInfo, context))) {
            return;
        }

        // Start-up commands go out only after a successful Initialize; playMode 1 adds command
        // 2008 and repeats 2009.
        invokeCommand(player, 7, "{\"open\":1}");
        invokeCommand(player, 2009, "{\"enabled\":1}");

        if (playMode == 1) {
            invokeCommand(player, 2009, "{\"enabled\":1}");
            invokeCommand(player, 2008, "{\"enabled\":1}");
        }
    }

    /**
     * to construst decoder config str
     *
     * @param type      Type
     * @param bitstream bitstream
     * @return String
     */
    static String buildDecoderConfig(int type, int bitstream) {

        // Stays empty when the builder yields null or throws, so callers cannot tell a failure
        // from an empty config.
        String json = "";

        try {
            JSONObject jsonObject = DecoderConfigBuilder.buildDecoderConfig(type, bitstream);
            if (jsonObject != null) {
                json = jsonObject.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    protected String invokeCommand(PumaPlayer player, int cmd, String jVal) {
        // Uses the player argument rather than the field, and returns "" when it is null or the
        // command throws MctoPlayerInvalidException; otherwise it returns the player's answer.
        if (player == null) {
            return "";
        }

        String jValue = "";
        try {
            jValue = player.InvokeMctoPlayerCommand(cmd, jVal);
        } catch (MctoPlayerInvalidException e) {
            handleError(e);
        }
        return jValue;
    }

    protected void handleError(MctoPlayerInvalidException e) {
        // Prints and otherwise swallows the error; subclasses can override it, though getDuration,
        // reset and the surface-switch helpers print directly instead.
        if (e != null) {
            e.printStackTrace();
        }
    }


    public PumaPlayer getPlayer() {
        return player;
    }

    @Override
    public boolean switchSurface(Surface surface, boolean showVideo) {
        return applySurfaceSwitch(surface, showVideo);
    }

    /**
     * Handles "GetCurrentAudioTrack" and "CMD_PUMA&lt;id&gt;" commands;
     * the latter are passed to the player with the value as string.
     *
     * @param cmd String
     * @param val Object
     * @return Object
     */
    @Override
    public Object invoke(String cmd, Object val) {

        try {
            // "GetCurrentAudioTrack" returns the player's track or null; "CMD_PUMA<n>" with n of 0
            // or more sends n with String.valueOf(val), so a null val is sent as "null"; any other
            // name, or a failure, returns null.
            if ("GetCurrentAudioTrack".equals(cmd)) {
                return getPlayer() != null ? getPlayer().GetCurrentAudioTrack() : null;
            } else if (parseCommandId(cmd) >= 0) {
                return getPlayer() != null ? invokeCommand(getPlayer(), parseCommandId(cmd), String.valueOf(val)) : null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static int parseCommandId(String cmd) {
        if (!TextUtils.isEmpty(cmd) && cmd.startsWith("CMD_PUMA")) {
            try {
                // Everything after the prefix must be an integer: "CMD_PUMA19" gives 19, while
                // "CMD_PUMA" or "CMD_PUMAx" gives -1, and invoke ignores -1 and other negative
                // ids.
                String cmdId = cmd.substring(cmd.indexOf("CMD_PUMA") + "CMD_PUMA".length());
                if (!TextUtils.isEmpty(cmdId)) {
                    return Integer.parseInt(cmdId);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    @Override
    public void reset() {
        super.reset();
        // Stops after the base reset; a stop failure is printed rather than passed to handleError.
        try {
            player.Stop();
        } catch (MctoPlayerInvalidException e) {
            e.printStackTrace();
        }
    }

    protected boolean applySurfaceSwitch(Surface surface, boolean showVideo) {

        if (player != null) {
            try {
                // The audio track is chosen first because audio-only mode needs one, and a null
                // track there aborts the switch.
                MctoPlayerAudioTrackLanguage album = buildAudioTrack(showVideo);
                if (showVideo) { // show video
                    player.SetWindow(surface, 3);
                    // Video mode always proceeds, since buildAudioTrack falls back to a default
                    // track when showVideo is true; it also clears onlyPlayAudio so sleep and
                    // wakeup act again.
                    player.SwitchStream(buildVideoStream(showVideo), album);
                    if (playInfo != null && playInfo instanceof PlayOptions) {
                        ((PlayOptions) playInfo).onlyPlayAudio = false;
                    }

                    return true;
                } else {// switch to audio-only mode
                    if (album != null) {
                        // Detaches the window before switching to the audio-only stream, then sets
                        // onlyPlayAudio so that isAudioOnly makes sleep and wakeup return early.
                        player.SetWindow(null, 0);
                        player.SwitchStream(buildVideoStream(showVideo), album);

                        if (playInfo != null && playInfo instanceof PlayOptions) {
                            ((PlayOptions) playInfo).onlyPlayAudio = true;
                        }

                        return true;
                    } else {
                        // With no usable track, the listener gets an error with code "50" and
                        // nothing is changed.
                        if (listener != null) {
                            listener.onError(this, "50", "");
                        }

                        return false;
                    }
                }
            } catch (MctoPlayerInvalidException e) {
                // A failed native call is printed and reported as false.
                e.printStackTrace();
            }
        }

        return false;
    }

    private MctoPlayerVideostream buildVideoStream(boolean showVideo) {
        // option determines which bitstream video stream is loaded
        MctoPlayerVideostream option = new MctoPlayerVideostream();

        // Both modes get a stream with the bitstream field, 500 by default.
        option.bitstream = bitstream;
        return option;
    }

    private MctoPlayerAudioTrackLanguage buildAudioTrack(boolean showVideo) {
        MctoPlayerAudioTrackLanguage album = null;
        try {
            album = selectAudioTrack(player.GetAudioTracks());
            // In audio-only mode, a null result means there is no track with a non-zero type, or
            // the movie JSON has data.p.raudio set to "true"; video mode uses the default track
            // below instead.
            if (!hasVideoTrack(player.GetMovieJSON()) || album == null) {
                if (!showVideo) {
                    return null;
                }
            }
        } catch (MctoPlayerInvalidException e) {
            // If the native lookups throw, album stays null and the default track is used, even in
            // audio-only mode.
            e.printStackTrace();
        }

        if (album == null) {
            album = new MctoPlayerAudioTrackLanguage();
            album.lang = 0;
            album.type = 0;
            album.channel_type = 1;
        }

        if (!showVideo) {
            // extend_info carries only_play_audio 1 or 0, matching the onlyPlayAudio flag that
            // applySurfaceSwitch sets.
            album.extend_info = "{\"only_play_audio\":1}";
        } else {
            album.extend_info = "{\"only_play_audio\":0}";
        }


        return album;
    }

    private MctoPlayerAudioTrackLanguage selectAudioTrack(MctoPlayerAudioTrackLanguage[] albums) {

        // Returns the first non-null track whose type is not 0; for example, types [0, 2, 3] pick
        // the type 2 track, and all-zero or empty input gives null.
        if (albums != null && albums.length > 0) {
            for (MctoPlayerAudioTrackLanguage album : albums) {
                if (album != null && album.type != 0) {
                    return album;
                }
            }
        }

        return null;
    }

    /**
     * @param movieJSON String
     * @return boolean
     */
    private boolean hasVideoTrack(String movieJSON) {
        // Empty input gives false, while invalid JSON or missing data, p or raudio keys give true.
        if (TextUtils.isEmpty(movieJSON)) {
            return false;
        }

        try {
            JSONObject jObj = new JSONObject(movieJSON);
            if (movieJSON != null) {
                if (jObj.has("data")) {
                    jObj = jObj.getJSONObject("data");
                    if (jObj != null) {
                        if (jObj.has("p")) {
                            JSONObject pObj = jObj.getJSONObject("p");
                            if (pObj != null) {

                                if (pObj.has("raudio")) {
                                    // Only raudio equal to "true" in any case, such as "TRUE",
                                    // yields false.
                                    if ("true".equalsIgnoreCase(pObj.getString("raudio"))) {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return true;
    }

    protected boolean isAudioOnly() {
        // Reads the PlayOptions flag that applySurfaceSwitch updates; other playInfo types count
        // as not audio-only.
        if (playInfo != null && (playInfo instanceof PlayOptions)) {
            return ((PlayOptions) playInfo).onlyPlayAudio;
        }
        return false;
    }

    // {"loopplay":0}
    private String buildLoopPlayJson(int loop) {
        String json = "";
        try {
            JSONObject jObj = new JSONObject();
            // loop 1 gives {"loopplay":1}, and a failure gives "".
            jObj.put("loopplay", loop);
            json = jObj.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

    private int getLoopPlay() {
        if (playInfo != null && (playInfo instanceof PlayOptions)) {
            // 1 only when playInfo is a PlayOptions with loopPlay set, otherwise 0.
            if (!(((PlayOptions) playInfo).loopPlay)) {
                return 0;
            } else {
                return 1;
            }
        }
        return 0;
    }
}
