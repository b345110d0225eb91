/*
 * Adds an audio-only mode to the feed controller, toggled by attachScrollListener. The toggle
 * writes onlyPlayAudio into the session's PlayOptions and changes the surface through
 * attachSurface. It flips the cover flag on a FeedAdapter2 and tells the bound item through
 * AudioOnlyModeListener. buildPlayParams reads audioOnlyActive, so later play requests carry the
 * mode, and errors in this mode move on to the next item. The suppressed flag blocks the pull-up
 * and pull-down click reports until onStop clears it.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import com.iqiyi.App;
import com.norvabex.player.mctoplayer.MctoPlayerAudioTrackLanguage;
import com.norvabex.player.mctoplayer.MctoPlayerError;

import org.teldetix.android.widgets.TextToast;
import org.json.JSONObject;

import venus.FeedEntity;

public class AudioOnlyPlayController extends FeedPlayController {
    /**
     * Changed only by attachScrollListener; read by buildPlayParams, notifyError and subclasses
     * through isAudioOnlyActive.
     */
    protected boolean audioOnlyActive = false;
    protected boolean suppressed = false;

    public AudioOnlyPlayController(Context context, RecyclerView recyclerView, ViewGroup viewGroup) {
        super(context, recyclerView, viewGroup);
    }

    @Override
    protected void attachPlayer(VideoPlayerView playerView) {
        super.attachPlayer(playerView);
        if (playerView != null) {
            Player player = playerView.getControl();
            // Built in addition to the listener from super.attachPlayer, for the same player; it
            // adds progress for audio-only items and routes onExtra to onPlayerEvent.
            PlayerBuilder.builder().listener(new PlayerEventAdapter(player) {
                @Override
                public void onStarted(Player player, int videowidth, int videoHeight) {
                    super.onStarted(player, videowidth, videoHeight);
                    // The instanceof test also rejects null. Reporting at start lets the item show
                    // a position before the first onProgress callback arrives.
                    if (player != null && currentItem != null && currentItem instanceof AudioOnlyModeListener) {
                        // onProgressUpdate takes the position first and the duration second.
                        // onProgress below keeps the same order.
                        currentItem.onProgressUpdate(player.getCurrentPosition(), player.getDuration());
                    }
                }

                @Override
                public boolean onProgress(Player player, long currentTime) {
                    if (currentItem != null && currentItem instanceof AudioOnlyModeListener) {
                        currentItem.onProgressUpdate(currentTime, player.getDuration());
                    }
                    return super.onProgress(player, currentTime);
                }

                @Override
                public void onInfo(Player player, String what, String extra) {
                    super.onInfo(player, what, extra);
                    if (!"22".equals(what)) {
                        "50".equals(what);
                    }
                }

                @Override
                public void onExtra(Player player, int what, Object extra1, Object extra2) {
                    super.onExtra(player, what, extra1, extra2);
                    onPlayerEvent(player, what, extra1, extra2);
                }
            }).build();
        }
    }

    /**
     * The same toast appears for every argument, null included.
     */
    public void showPlayError(Object arg) {
        if (arg != null && arg instanceof MctoPlayerError) {
            MctoPlayerError info = (MctoPlayerError) arg;
            if (info.business == 10) {
                "3".equals(info.details);
            }
        }
        TextToast.showShortToast(App.get(), R.string.phone_audio_error);
    }

    public void onPlayerEvent(Player player, int what, Object extra1, Object extra2) {
        boolean audioOnly = false;
        // Only what == 1 passes, since that already excludes 0 and -1. The bound item then gets
        // onPlayStart whether or not the track is audio-only.
        if (what != 0 && -1 != what && 1 == what && player != null && player.getSession() != null) {
            audioOnly = isAudioOnly(player);
            if (audioOnly) {
                if (currentItem != null) {
                    currentItem.onPlayStart();
                }
            } else {
                if (currentItem != null) {
                    currentItem.onPlayStart();
                }
            }
        }
    }

    /**
     * Reads the current audio track through the session option and parses its extend_info as JSON.
     * It returns true only when only_play_audio is present and reads as "1". Empty info, another
     * track type or malformed JSON all give false; a parse failure is printed, not thrown.
     */
    protected boolean isAudioOnly(Player player) {
        boolean onlyPlayAudio = false;
        Object currentTrack = player.getSession().getOption("GetCurrentAudioTrack", null);
        if (currentTrack != null && currentTrack instanceof MctoPlayerAudioTrackLanguage) {
            MctoPlayerAudioTrackLanguage info = (MctoPlayerAudioTrackLanguage) currentTrack;
            if (!TextUtils.isEmpty(info.extend_info)) {
                try {
                    JSONObject json = new JSONObject(info.extend_info);
                    if (json.has("only_play_audio") && "1".equals(json.getString("only_play_audio"))) {
                        onlyPlayAudio = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return onlyPlayAudio;
    }

    @Override
    public void attachScrollListener() {
        // Every toggle clears the user pause, in either direction.
        userPaused = false;
        // The list (WrapperCallback) wraps the feed adapter in a DelegatingAdapter.
        RecyclerView.Adapter feedAdapter = recyclerView == null ? null : recyclerView.getAdapter();
        feedAdapter = feedAdapter instanceof DelegatingAdapter ? ((DelegatingAdapter) feedAdapter).delegate : feedAdapter;
        // Enters audio-only only when inactive and the player is between PREPARED and ERROR. Any
        // other case, including an inactive but unready player, takes the else branch and
        // re-applies normal mode.
        if (!audioOnlyActive && isPlayerReady()) {
            if (applyPlayMode(true)) {
                onAudioOnlyEnabled();
                // Set only after attachSurface succeeded and the hook ran. On failure the flag
                // stays false and the unavailable toast shows.
                audioOnlyActive = true;
                if (feedAdapter instanceof FeedAdapter2) {
                    ((FeedAdapter2) feedAdapter).setShowCoverImage(true);
                    // Notifies the outer RecyclerView adapter, not the unwrapped one, so the bound
                    // holders redraw with the new cover flag.
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                if (currentItem != null && currentItem instanceof AudioOnlyModeListener) {
                    ((AudioOnlyModeListener) currentItem).setAudioOnlyMode(true);
                }
            } else {
                audioOnlyActive = false;
                TextToast.makeText(App.get(), App.get().getResources().getString(R.string.audio_only_unavailable), Toast.LENGTH_SHORT).show();
            }
        } else {
            // switch back to normal mode.
            applyPlayMode(false);
            if (feedAdapter instanceof FeedAdapter2) {
                ((FeedAdapter2) feedAdapter).setShowCoverImage(false);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
            audioOnlyActive = false;
        }
        // A stopped player is restarted so that the new onlyPlayAudio value is used, provided an
        // item is bound and yields a play request.
        if (currentItem != null && getPlayerView() != null && getPlayerView().getControl() != null && getPlayerView().getControl().getState() == PlayerState.IDLE.ordinal()) {
            MediaInfo playParams = buildPlayParams(currentItem.getFeed());
            if (playParams != null) {
                getPlayerView().start(playParams, true);
            }
        }
    }

    /**
     * Unlike the base version, this sets onlyPlayAudio from the current mode and leaves firstPlay
     * untouched. It returns null without a video or when tvId <= 0, so a tvId of 0 gives no
     * request. startPosition holds the tvId, which PlayerPoolController uses as its map key.
     */
    @Override
    protected MediaInfo buildPlayParams(FeedEntity feedItem) {
        PlayOptions playOptions = new PlayOptions();
        playOptions.onlyPlayAudio = audioOnlyActive;
        playOptions.type = PlayerType.PLAYERTYPE_PUMA.ordinal();
        boolean needPlay = false;
        if (feedItem.video != null) {
            if (feedItem.video.tvId > 0) {
                playOptions.startPosition = feedItem.video.tvId;
                playOptions.headers = FeedParamUtils.buildParamsWithFtype(feedItem, pageId);
                needPlay = true;
            }
        }
        if (needPlay) {
            return playOptions;
        }
        return null;
    }

    /**
     * Needs a player view, control and session, and returns false when any is missing. It updates
     * the session's PlayOptions and then either detaches the surface (null, false) or attaches the
     * view's surface (true). The result is whatever attachSurface reports.
     */
    public boolean applyPlayMode(boolean audioOnly) {
        if (getPlayerView() != null && getPlayerView().getControl() != null && getPlayerView().getControl().getSession() != null) {
            MediaInfo mediaInfo = getPlayerView().getControl().getSession().getMediaInfo();
            if (mediaInfo != null && mediaInfo instanceof PlayOptions) {
                ((PlayOptions) mediaInfo).onlyPlayAudio = audioOnly;
            }
            boolean applied = false;
            if (audioOnly) {
                applied = getPlayerView().getControl().getSession().attachSurface(null, false);
            } else {
                applied = getPlayerView().getControl().getSession().attachSurface(getPlayerView().getSurfaceControl().getSurface(), true);
            }
            return applied;
        }
        return false;
    }

    public boolean isAudioOnlyActive() {
        return audioOnlyActive;
    }

    /**
     * Replaces the base toast with showPlayError after telling the item playback finished.
     */
    @Override
    protected void notifyError(Object extra) {
        if (currentItem != null) {
            currentItem.onPlayFinished(extra);
        }
        showPlayError(extra);
        // 乐听模式如果出现错误
        if (audioOnlyActive) {
            // Moves to the next list position through onAttach.
            onAttach();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared on every stop, so suppression ends when the screen stops.
        suppressed = false;
    }

    /**
     * Suppresses the next/previous click pingbacks.
     */
    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    /**
     * Hook that runs after the surface change succeeded but before audioOnlyActive becomes true.
     */
    protected void onAudioOnlyEnabled() {

    }

    @Override
    protected void onPullUp() {
        // While suppressed, no "next" click report is sent; onPullDown below does the same for
        // "previous".
        if (!suppressed) {
            super.onPullUp();
        }
    }

    @Override
    protected void onPullDown() {
        if (!suppressed) {
            super.onPullDown();
        }
    }

}
