/*
 * Drives playback for a RecyclerView feed. When scrolling settles, the first sufficiently visible
 * PageItem is bound: the old item is reset, and the new feed is turned into PlayOptions, started
 * and shown over the item. Player callbacks pass progress to the item, move on to the next
 * position at completion and report errors. PlayerCommand events filtered by listId and
 * handleScrollEnd toggle play and pause. userPaused and firstPlay are shared across these paths,
 * and currentItem tracks the single bound item.
 */
package com.iqiyi.selmeno;

import com.iqiyi.jinshi.PlayerCommand;
import android.content.Context;
import android.media.AudioManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.iqiyi.App;
import com.iqiyi.selmeno.data.SongInfo;
import com.iqiyi.selmeno.pingback.params.ClickPbParam;
import com.iqiyi.libraries.utils.ScreenUtils;
import com.iqiyi.libraries.utils.VisibilityUtils;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.TextToast;
import org.teldetix.android.widgets.springview.ISpringView;
import org.teldetix.android.widgets.springview.SpringView;

import venus.FeedEntity;

/**
 * Base controller with a single VideoPlayerView that is moved on and off screen. The constructor
 * registers on EventBus and requests audio focus; release unregisters.
 */
public class FeedPlayController extends BaseListPresenter<PageItem, Object> implements FeedPlayActions {
    /**
     * Subclasses may reassign it: the pool points it at the current item's player and nulls it on
     * unbind. Reads go through getPlayerView, which checks for null.
     */
    protected VideoPlayerView playerView;
    /**
     * Compared with PlayerCommand.index, and used as the index of posted song info; the pool
     * subclass sets it.
     */
    int listId;
    /**
     * Set by a PAUSE command or by handleScrollEnd while playing. Cleared on unbind, stop, PLAY
     * and the audio toggle.
     */
    protected boolean userPaused = false;
    /**
     * Passed to FeedParamUtils.handleEvent and then cleared. It is set true again when completion
     * advances, and the "next" report is only sent while it is false.
     */
    boolean firstPlay = true;
    /**
     * When true, canPlay is false, so completion seeks to 0 instead of advancing.
     */
    boolean interactionLocked = false;

    public FeedPlayController(Context context, RecyclerView recyclerView, ViewGroup viewGroup) {
        super(context, recyclerView, viewGroup);
        // Registration happens here, so every instance must reach release to be unregistered.
        EventBusHolder.register(this);
        requestAudioFocus();
    }

    @Override
    protected void initViews() {
        // Player initialisation must happen before the first VideoPlayerView is created.
        PlayerAppLike.ensureInitialized();
        playerView = new VideoPlayerView(contextRef.get());
        attachPlayer(playerView);
        container.addView(playerView);
    }

    /**
     * Builds two listeners for the view's player and then parks the view off screen through
     * resetPlayer.
     */
    protected void attachPlayer(VideoPlayerView playerView) {
        if (playerView != null) {
            playerView.setControl(null);
            Player player = playerView.getControl();
            PlayerBuilder.builder().listener(new PlayerEventAdapter(player) {
                @Override
                public boolean onFirstDraw() {
                    if (player != null && player.getSession() != null) {
                        player.getSession().getMediaInfo();
                    }
                    if (currentItem != null) {
                        currentItem.onPlayStart();
                    }
                    return false;
                }

                @Override
                public void onCompletion(Player player) {
                    // Completion only acts in a list implementing WrapperCallback. Unlocked, it
                    // advances with firstPlay reset; locked, the same video seeks back to 0.
                    if (recyclerView != null && recyclerView instanceof WrapperCallback) {
                        if (canPlay()) {
                            firstPlay = true;
                            onAttach();
                        } else {
                            player.seekTo(0);
                        }
                    }
                }

                @Override
                public boolean onProgress(Player player, long currentTime) {
                    if (currentItem != null) {
                        currentItem.onProgressUpdate(currentTime, player.getDuration());
                    }
                    return super.onProgress(player, currentTime);
                }

                @Override
                public void onExtra(Player player, int what, Object error, Object extra2) {
                    super.onExtra(player, what, error, extra2);
                    // Only an ERROR state is reported, with the second callback argument as the
                    // error object.
                    if (player.getState() == PlayerState.ERROR.ordinal()) {
                        notifyError(error);
                    }
                }
            }).build();
            // Each player gets its own view-time tracker.
            PlayerBuilder.builder().listener(new VvTimeTracker(player)).build();
            resetPlayer(playerView);
        }
    }

    protected void resetPlayer(VideoPlayerView playerView) {
        if (playerView != null) {
            playerView.resume();
            playerView.pausePlayback();
            // Placing the view at screen height moves it below the visible area; showPlayer brings
            // it back to y 0.
            playerView.setY(ScreenUtils.getScreenHeight());
        }
    }

    protected void showPlayer(VideoPlayerView playerView) {
        if (playerView != null) {
            playerView.setY(0);
        }
    }

    @Override
    void onScrollStateChanged2(RecyclerView recyclerView, int newState) {
        // Only the idle state selects an item, so positions passed mid-fling start nothing.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            playVisibleItem();
        }
    }

    /**
     * Scans from the first to the last visible position and binds the first PageItem holder whose
     * view passes isViewVisible with 1, then stops. The cast requires a LinearLayoutManager.
     */
    void playVisibleItem() {
        if (recyclerView != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(i);
                if (holder != null && holder instanceof PageItem) {
                    PageItem feedWrapper = (PageItem) holder;
                    View itemView = feedWrapper.getItemView();
                    if (itemView != null && VisibilityUtils.isViewVisible(itemView, recyclerView, 1)) {
                        onItemBound(feedWrapper);
                        break;
                    }
                }

            }
        }
    }

    @Override
    void onItemBound(PageItem feedWrapper) {
        // Re-binding the item already bound returns early, so repeated idle events do not restart
        // it.
        if (currentItem != null && currentItem == feedWrapper) {
            // skip
            return;
        } else {
            // onItemUnbound works on currentItem, not its argument, so a null current item is
            // passed through harmlessly.
            onItemUnbound(currentItem);
            currentItem = feedWrapper;
        }
        if (currentItem != null) {
            // The player is positioned over the item's view and the item starts loading before
            // playback starts. The callback is set last.
            syncPositionWithView(currentItem.getItemView());
            currentItem.scheduleLoading();
            startCurrentItem();
            currentItem.setCallback(this);
        }
    }

    protected void startCurrentItem() {
        if (currentItem != null) {
            FeedEntity feedInfo = currentItem.getFeed();
            // Song info is posted before params are built, so an item without a playable video
            // still updates it.
            updateSongInfo(feedInfo);
            MediaInfo params = buildPlayParams(feedInfo);
            if (params != null) {
                startPlay(params);
            }
        }
    }

    /**
     * Returns null without a video or when tvId <= 0. The tvId goes into startPosition.
     */
    protected MediaInfo buildPlayParams(FeedEntity feedItem) {
        PlayOptions playOptions = new PlayOptions();
        playOptions.type = PlayerType.PLAYERTYPE_PUMA.ordinal();
        boolean needPlay = false;
        if (feedItem.video != null) {
            if (feedItem.video.tvId > 0) {
                playOptions.startPosition = feedItem.video.tvId;
                playOptions.headers = FeedParamUtils.buildParamsWithFtype(feedItem, pageId);
                // A playable feed clears firstPlay here, before startPlay passes firstPlay to
                // FeedParamUtils.handleEvent; the audio-only override does not clear it.
                firstPlay = false;
                needPlay = true;
            }
        }
        if (needPlay) {
            return playOptions;
        }
        return null;
    }

    /**
     * Needs params and a player view. It then reports, starts with true, and moves the view to y
     * 0.
     */
    protected void startPlay(MediaInfo mediaInfo) {
        if (mediaInfo != null && getPlayerView() != null) {
            FeedParamUtils.handleEvent(mediaInfo, firstPlay);
            firstPlay = false;
            getPlayerView().start(mediaInfo, true);
            showPlayer(getPlayerView());
        }
    }

    /**
     * Resets the bound item and parks the player, and leaves no item bound; the argument itself is
     * not used.
     */
    @Override
    void onItemUnbound(PageItem feedWrapper) {
        if (currentItem != null) {
            currentItem.reset();
        }
        userPaused = false;
        currentItem = null;
        if (getPlayerView() != null) {
            resetPlayer(getPlayerView());
        }
    }

    VideoPlayerView getPlayerView() {
        return playerView;
    }

    @Override
    public void onStart() {
        if (getPlayerView() != null) {
            getPlayerView().resume();
        }
    }

    /**
     * With no bound item, a playVisibleItem retry is posted after 500 ms. Otherwise the view gets
     * pause(), and a user-paused item gets onPlayStart. userPaused is cleared either way.
     */
    @Override
    public void onStop() {
        if (currentItem == null) {
            // for restore playback
            if (handler != null) {
                handler.postDelayed(delayedShowTask, 500);
            }
        } else {
            if (getPlayerView() != null) {
                getPlayerView().pause();
            }
            if (userPaused) {
                currentItem.onPlayStart();
            }
        }
        userPaused = false;
    }

    Runnable delayedShowTask = new Runnable() {
        @Override
        public void run() {
            playVisibleItem();
        }
    };

    void requestAudioFocus() {
        // Any of the three loss types calls resume() on the view; other focus changes are ignored.
        AudioFocusManager.getInstance(App.get()).setFocusListener(new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int type) {
                switch (type) {
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    case AudioManager.AUDIOFOCUS_LOSS:
                        if (getPlayerView() != null) {
                            getPlayerView().resume();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        playVisibleItem();
    }

    /**
     * Drops the bound item; the next idle scroll, refresh or delayed task binds one again.
     */
    @Override
    public void onDataChanged() {
        onItemUnbound(currentItem);
    }

    @Override
    public void release() {
        super.release();
        // Runs after super.release, and before the EventBus unregister.
        if (getPlayerView() != null) {
            getPlayerView().pausePlayback();
        }
        EventBusHolder.unregister(this);
    }

    public boolean canPlayNext() {
        if (getPlayerView() != null && getPlayerView().getControl() != null) {
            // True when the control reports playing.
            return getPlayerView().getControl().getState() == PlayerState.STARTED.ordinal();
        }
        return false;
    }

    public boolean isPaused() {
        if (getPlayerView() != null && getPlayerView().getControl() != null) {
            return getPlayerView().getControl().getState() == PlayerState.PAUSED.ordinal();
        }
        return false;
    }

    @Override
    public void addSpringListener(SpringView springView) {
        if (springView != null) {
            springView.addScrollListener(new ISpringView.ScrollAdapter() {
                @Override
                public void scroll(int distanceX, int distanceY) {
                    // Only non-positive vertical distances reach setOffset.
                    if (distanceY <= 0) {
                        setOffset(distanceX, distanceY);
                    }
                }
            });
        }
    }


    @Override
    public void handleScrollEnd() {
        // Acts only when the list is idle and an item is bound. Any state other than STARTED or
        // PAUSED does nothing.
        if (recyclerView != null && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            if (currentItem != null) {
                // STARTED: userPaused is set, the view gets resume(), the item gets onPlayStop and
                // a ScrollPauseEvent is posted. The PAUSED branch reverses each step.
                if (canPlayNext()) {
                    userPaused = true;
                    if (getPlayerView() != null)
                        getPlayerView().resume();
                    currentItem.onPlayStop();
                    EventBusHolder.post(new ScrollPauseEvent());
                } else if (isPaused()) {
                    userPaused = false;
                    if (getPlayerView() != null)
                        getPlayerView().pause();
                    currentItem.onPlayStart();
                }
            }
        }
    }

    @Override
    public void setInteractionLocked(boolean activated) {
        interactionLocked = activated;
    }

    @Override
    public void releasePlayer() {
        if (getPlayerView() != null && getPlayerView().getControl() != null) {
            getPlayerView().getControl().release();
        }
    }

    /**
     * 播放下一个.
     */
    @Override
    public void onAttach() {
        // Scrolls one position further. At the last position it suspends the player and shows the
        // item stopped, each only when there is one (no item may be bound there).
        if (recyclerView != null && (recyclerView instanceof WrapperCallback)) {
            // With 5 items, position 3 scrolls to 4, while position 4 takes the else branch. An
            // empty adapter (count 0) also takes the else branch, since no position is below -1.
            if (recyclerView.getAdapter() != null && ((WrapperCallback) recyclerView).getCurrentPosition() < recyclerView.getAdapter().getItemCount() - 1) {
                recyclerView.smoothScrollToPosition(((WrapperCallback) recyclerView).getCurrentPosition() + 1);
            } else {
                if (getPlayerView() != null) {
                    getPlayerView().pausePlayback();
                }
                if (currentItem != null) {
                    currentItem.onPlayStop();
                }
            }
        }
    }

    /**
     * 播放上一个.
     */
    @Override
    public void onDetach() {
        if (recyclerView != null && (recyclerView instanceof WrapperCallback)) {
            // Position 0 or below does nothing.
            if (recyclerView.getAdapter() != null && ((WrapperCallback) recyclerView).getCurrentPosition() >= 1) {
                recyclerView.smoothScrollToPosition(((WrapperCallback) recyclerView).getCurrentPosition() - 1);
            }
        }
    }

    /**
     * Delivered on the main thread. Events for other lists are ignored. PLAY and PAUSE skip the
     * player view when there is none (PlayerPoolController drops it while no item is bound).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLockEvent(PlayerCommand playerCommandEvent) {
        if (playerCommandEvent == null || playerCommandEvent.index != listId) {
            return;
        }
        // PLAY and PAUSE repeat the two branches of handleScrollEnd without the state check; NEXT
        // and PREVIOUS reuse onAttach and onDetach. Other actions, including the UPDATE_SONG_INFO
        // this class posts, fall to default.
        switch (playerCommandEvent.action) {
            case PLAY:
                userPaused = false;
                if (getPlayerView() != null)
                    getPlayerView().pause();
                if (currentItem != null) {
                    currentItem.onPlayStart();
                }
                break;
            case PAUSE:
                userPaused = true;
                if (getPlayerView() != null)
                    getPlayerView().resume();
                if (currentItem != null) {
                    currentItem.onPlayStop();
                }
                break;
            case PLAY_NEXT:
                onAttach();
                break;
            case PLAY_PREVIOUS:
                onDetach();
                break;
            default:
                break;
        }
    }

    public boolean canPlay() {
        return !interactionLocked;
    }

    public boolean isUserPaused() {
        return userPaused;
    }

    /**
     * Relies on PlayerState ordinal order: every state from PREPARED up to, but not including,
     * ERROR counts as ready.
     */
    protected boolean isPlayerReady() {
        return getPlayerView() != null && getPlayerView().getControl() != null
                && getPlayerView().getControl().getState() >= PlayerState.PREPARED.ordinal()
                && getPlayerView().getControl().getState() < PlayerState.ERROR.ordinal();
    }

    /**
     * update current playing song info.
     */

    protected void updateSongInfo(FeedEntity feedEntity) {
        if (feedEntity == null) {
            return;
        }
        SongInfo songInfo = new SongInfo();
        // A missing base or weMedia gives an empty name, not null.
        songInfo.songName = feedEntity.base == null ? "" : feedEntity.base.displayName;
        songInfo.albumPicUrl = feedEntity._getCoverImage();
        songInfo.singerName = feedEntity.weMedia == null ? "" : feedEntity.weMedia.nickName;
        songInfo.feedEntity = feedEntity;
        EventBusHolder.post(new PlayerCommand(listId, PlayerCommand.Action.UPDATE_SONG_INFO, songInfo));
    }

    protected void notifyError(Object info) {
        if (currentItem != null) {
            currentItem.onPlayFinished(info);
        }
        TextToast.showShortToast(App.get(), R.string.phone_audio_error);
    }

    @Override
    protected void onPullUp() {
        Map recommendParams = null;
        if (currentItem != null && currentItem.getFeed() != null) {
            recommendParams = currentItem.getFeed()._getRecommendPbParams();
        }
        // "next" is reported only after something has played, while "previous" is always reported.
        if (!firstPlay) {
            new ClickPbParam(container).setBlock("main_area").setRseat("next").setParams(recommendParams).send();
        }
    }

    @Override
    protected void onPullDown() {
        Map recommendParams = null;
        if (currentItem != null && currentItem.getFeed() != null) {
            recommendParams = currentItem.getFeed()._getRecommendPbParams();
        }
        new ClickPbParam(container).setBlock("main_area").setRseat("previous").setParams(recommendParams).send();
    }

    /**
     * Field-less marker posted by handleScrollEnd when it pauses.
     */
    public static class ScrollPauseEvent {

    }

    /**
     * Does nothing here; AudioOnlyPlayController overrides it to toggle the audio-only mode.
     */
    @Override
    public void attachScrollListener() {
        // implementation for audio mode switch
    }
}
