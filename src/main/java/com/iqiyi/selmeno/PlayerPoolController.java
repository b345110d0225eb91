/*
 * Replaces the single player with a pool of VideoPlayerView objects keyed by video id, the tvId
 * stored in startPosition. idlePlayers holds free views, playerByVideoId holds assigned ones, and
 * playerView points at the current one. Binding an item starts or reuses its player.
 * preloadNeighbors then frees players outside a window around the current feed index and starts
 * the neighbours with start(params, false). Switching the audio mode returns every assigned player
 * to idle. setFeedList must be called for preloading and prefetching to act.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import venus.FeedEntity;

public class PlayerPoolController extends AudioOnlyPlayController {
    ConcurrentHashMap<Long, VideoPlayerView> playerByVideoId;
    LinkedList<VideoPlayerView> idlePlayers;
    List<FeedEntity> feedList;
    FeedEntity currentEntity;
    /**
     * Sets both the creation cap used by startPlay and the width of the preload window.
     */
    private int maxPlayers = 3;
    /**
     * Gates prefetchPlaylist and the cache clearing in onAudioOnlyEnabled.
     */
    boolean preloadEnabled = false;

    public PlayerPoolController(int listId, Context context, RecyclerView recyclerView, ViewGroup viewGroup) {
        super(context, recyclerView, viewGroup);
        // Only creates the empty collections; views are created lazily by createPlayer.
        initViews();
        this.listId = listId;
    }

    public void setFeedList(List<FeedEntity> feedList) {
        this.feedList = feedList;
    }

    /**
     * Overrides the base so that no single view is created up front.
     */
    @Override
    protected void initViews() {
        playerByVideoId = new ConcurrentHashMap<>();
        idlePlayers = new LinkedList<>();
    }

    /**
     * The new view is wired through attachPlayer, which also parks it off screen. It is queued as
     * idle and added to the container.
     */
    private VideoPlayerView createPlayer() {
        VideoPlayerView nextPlayer = new VideoPlayerView(contextRef.get());
        attachPlayer(nextPlayer);
        idlePlayers.add(nextPlayer);
        container.addView(nextPlayer);
        return nextPlayer;
    }

    @Override
    protected void startPlay(MediaInfo params) {
        if (params != null) {
            // Reuse path for a player already assigned to this id.
            playerView = playerByVideoId.get(params.startPosition);
            if (playerView != null) {
                // A player whose session already holds media info, such as a preloaded one, is
                // reported with that stored info and gets pause() instead of a new start.
                if (playerView.getControl() != null
                        && playerView.getControl().getSession() != null
                        && playerView.getControl().getSession().getMediaInfo() != null) {
                    FeedParamUtils.handleEvent(playerView.getControl().getSession().getMediaInfo(), firstPlay);
                    firstPlay = false;
                    playerView.pause();
                } else {
                    FeedParamUtils.handleEvent(params, firstPlay);
                    firstPlay = false;
                    playerView.start(params, true);
                }
            } else {
                // With no idle view, one is created below the cap. At the cap, every assigned
                // player, preloaded ones included, returns to idle. For example, 3 assigned and
                // none idle makes all 3 idle, and the first is taken.
                if (idlePlayers.isEmpty()) {
                    if (playerByVideoId.size() < maxPlayers) {
                        createPlayer();
                    } else {
                        recycleActivePlayers();
                    }
                }
                // Either branch above leaves at least one idle view, so removeFirst has one to
                // take.
                playerView = idlePlayers.removeFirst();
                playerByVideoId.put(params.startPosition, playerView);
                FeedParamUtils.handleEvent(params, firstPlay);
                firstPlay = false;
                playerView.start(params, true);
            }
            showPlayer(playerView);
        }
    }

    /**
     * Moves every assigned player to the idle list and empties the map through the entry iterator.
     */
    private void recycleActivePlayers() {
        Iterator<Map.Entry<Long, VideoPlayerView>> iterator = playerByVideoId.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Long, VideoPlayerView> entry = iterator.next();
            idlePlayers.add(entry.getValue());
            iterator.remove();
        }
    }

    @Override
    void onItemBound(PageItem feedWrapper) {
        super.onItemBound(feedWrapper);
        if (feedWrapper != null) {
            currentEntity = feedWrapper.getFeed();
        }
        // Runs after currentEntity is set, since the window is found from it.
        preloadNeighbors();
    }

    @Override
    void onItemUnbound(PageItem feedWrapper) {
        super.onItemUnbound(feedWrapper);
        // After super has parked the view, playerView is cleared, so PLAY and PAUSE commands skip
        // the view until the next bind.
        playerView = null;
        currentEntity = null;
    }

    protected void preloadNeighbors() {
        // The current entity must be found in feedList by equals.
        if (currentEntity == null || feedList == null || feedList.isEmpty() || !feedList.contains(currentEntity)) {
            return;
        }
        final int index = feedList.indexOf(currentEntity);
        // With maxPlayers 3 and index 5, the window is 4..6. Index 0 gives 0..1, and in a 6-item
        // list index 5 gives 4..5, so the window shrinks at the edges instead of shifting.
        int from = index - maxPlayers / 2;
        int to = from + maxPlayers - 1;
        if (from < 0) {
            from = 0;
        }
        if (to >= feedList.size()) {
            to = feedList.size() - 1;
        }
        // detect no longer used player.
        Iterator<Map.Entry<Long, VideoPlayerView>> iterator = playerByVideoId.entrySet().iterator();
        // Any assigned player whose id matches no tvId >= 0 in the window goes back to idle; the
        // current item's player is kept because its index lies in the window.
        while (iterator.hasNext()) {
            Map.Entry<Long, VideoPlayerView> entry = iterator.next();
            Long videoId = entry.getKey();
            boolean keep = false;
            for (int i = from; i <= to; i++) {
                FeedEntity entity = feedList.get(i);
                if (entity.video != null && entity.video.tvId >= 0) {
                    if (videoId.longValue() == entity.video.tvId) {
                        keep = true;
                        break;
                    }
                }
            }
            if (!keep) {
                VideoPlayerView v = entry.getValue();
                idlePlayers.add(v);
                iterator.remove();
            }
        }
        // preload adjacent list items.
        for (int i = from; i <= to; i++) {
            // The current index is skipped because startPlay already handled it.
            if (i != index) {
                FeedEntity entity = feedList.get(i);
                if (entity != null) {
                    MediaInfo params = buildPlayParams(entity);
                    if (params != null) {
                        preloadItem(params);
                    }
                }
            }
        }
    }

    /**
     * Skips ids that already have a player. Unlike startPlay, it creates a view without checking
     * maxPlayers, then starts it with false and assigns it.
     */
    protected void preloadItem(MediaInfo params) {
        if (playerByVideoId.containsKey(params.startPosition)) {
            return;
        } else {
            if (idlePlayers.isEmpty()) {
                createPlayer();
            }
            if (idlePlayers.size() > 0) {
                VideoPlayerView v = idlePlayers.removeFirst();
                v.start(params, false);
                playerByVideoId.put(params.startPosition, v);
            }
        }
    }

    @Override
    public void release() {
        super.release();
        // Stops every pooled view, idle and assigned, after super pauses the current one.
        for (VideoPlayerView view : idlePlayers) {
            view.stop();
        }
        for (Map.Entry<Long, VideoPlayerView> entry : playerByVideoId.entrySet()) {
            VideoPlayerView view = entry.getValue();
            view.stop();
        }
    }

    @Override
    public boolean applyPlayMode(boolean audioOnly) {
        // Recycling first means the next binds start pooled players with fresh params; playerView
        // still points at the current view for super.
        recycleActivePlayers();
        return super.applyPlayMode(audioOnly);
    }

    @Override
    protected void attachPlayer(VideoPlayerView playerView) {
        super.attachPlayer(playerView);
        if (playerView != null) {
            Player player = playerView.getControl();
            // Only a CustomScaleListener on the active renderer gets the aspect-fit transformer.
            PlayerListener nextListener = playerView.getPlayerListener(PlaybackState.activeRenderer);
            if (nextListener instanceof CustomScaleListener) {
                ((CustomScaleListener) nextListener).setTransformer(new AspectFitMatrixCalculator());
            }
            PlayerBuilder.builder().listener(new PlayerEventAdapter(player) {
                @Override
                public boolean onFirstDraw() {
                    // Runs on the first frame of every pooled player, preloaded ones included.
                    prefetchPlaylist();
                    return true;
                }
            }).build();
        }
    }

    /**
     * Preloads the feed items up to 10 past the current one.
     */
    protected void prefetchPlaylist() {
        // Skipped while audio-only is active or the current entity is not in the list.
        if (!preloadEnabled || currentEntity == null || feedList == null
                || feedList.isEmpty()
                || !feedList.contains(currentEntity)
                || isAudioOnlyActive()) {
            return;
        }
        List<PlayRequest> requestList = new ArrayList<>();
        final int index = feedList.indexOf(currentEntity);
        // index > 0 keeps the first item from ever prefetching.
        if (feedList != null && feedList.size() > index && index > 0) {
            // The range starts at the current index: index 4 in a 20-item list covers 4..13, and
            // in an 8-item list 4..7.
            int maxSize = index + 10;
            if (maxSize >= feedList.size()) {
                maxSize = feedList.size();
            }
            for (int mDataIndex = index; mDataIndex < maxSize; mDataIndex++) {
                FeedEntity mFeedInfo = feedList.get(mDataIndex);
                if (mFeedInfo == null || mFeedInfo.video == null || mFeedInfo.video.tvId < 0) {
                    continue;
                }
                // Each request carries newsId and tvId as strings and the BS_500 bitrate level.
                PlayRequest request = new PlayRequest(String.valueOf(mFeedInfo.newsId), String.valueOf(mFeedInfo.video.tvId), 1, BitrateLevel.BS_500.getValue(), 0);
                requestList.add(request);
            }
        }
        if (requestList.size() > 0) {
            PreloadAdapter.getInstance(contextRef.get()).addPreloadList(requestList);
        }
    }

    @Override
    protected void onAudioOnlyEnabled() {
        super.onAudioOnlyEnabled();
        // Entering audio-only clears the preload cache only when preloading is enabled.
        if (preloadEnabled) {
            PreloadAdapter.getInstance(contextRef.get()).clearCache();
        }
    }

}
