/*
 * Shows a feed of cards in a pull-to-refresh SpringView, loads pages over the network, and ties
 * playback of the current item to a lock-screen music session. onViewCreated sets things up in
 * order: the home-key receiver, the recycler and spring listeners, the player presenter, the
 * PlayHelper and the MusicController, then the first request. Network results and EventBus events
 * both end in onFeedsEvent, which fills feedEntities, the list given to the adapter and to the
 * player presenter. A home-key press or an audio resume can move playback to the lock-screen
 * player and start an hourly pause timer. onDestroyView and onDestroy tear all of this down.
 */
package com.iqiyi.selmeno;

import com.iqiyi.jinshi.PlayerCommand;
import com.iqiyi.libraries.utils.CollectionUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Toast;

import butterknife.BindView;

import com.iqiyi.App;
import com.iqiyi.datasource.network.reqapi.FeedApi;
import com.iqiyi.selmeno.data.SongInfo;
import com.iqiyi.passportsdkagent.client.login.LogoutEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.TextToast;
import org.teldetix.android.widgets.springview.ISpringView;
import org.teldetix.android.widgets.springview.SpringView;
import org.teldetix.newslib.rx.SafeObserver;

import venus.CardBean;
import venus.FeedEntity;

public class FeedListFragment extends BaseFragment {
    /**
     * Log tag taken from the runtime class, so a subclass such as SecPlayFragment logs under its
     * own name.
     */
    String tag = getClass().getSimpleName();
    /**
     * These four views are assigned by FeedListFragment_ViewBinding from the inflated layout and
     * set back to null on unbind.
     */
    @BindView(R.id.spring_view)
    SpringView springView;
    @BindView(R.id.content_view)
    WrapperCallback recyclerView;
    @BindView(R.id.fl_video_container)
    ViewGroup videoContainer;
    @BindView(R.id.vs_video_guide)
    ViewStub videoGuide;

    GuidePresenter guidePresenter;

    /**
     * Backing list of feed items. It is handed to FeedAdapter2 and PlayerPoolController during
     * onViewCreated and then changed in place by onFeedsEvent, onLogoutEvent and
     * onFollowStateChangedEvent. SecPlayFragment replaces it in setArguments, which runs before it
     * is handed out.
     */
    List<FeedEntity> feedEntities = new ArrayList<>();
    FeedAdapter2 feedAdapter;

    /**
     * Handler on the looper of the thread that creates the fragment. onDestroy clears it and sets
     * it to null, which is why callers check it for null.
     */
    Handler handler = new Handler();
    BaseListPresenter playerPresenter;

    private String rpage = "recommend";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feed_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerHomeKeyReceiver();
        // initRecyclerView sets the adapter and layout manager before initFeedPresenter hands
        // recyclerView and springView to the presenter.
        initRecyclerView(view);
        initFeedPresenter();
        initPlayHelper();
        initMusicController();
        // Subclasses can skip this first load. The newsId argument, when present, is sent with it.
        if (shouldLoadOnCreate()) {
            requestFeeds(true, getNewsId());
        }
        // The error view is put in state 0 after the request starts; the response handlers later
        // hide it or switch it to state 2.
        showError(0);
    }

    /**
     * Reads newsId whatever type it was stored as, by turning it into a string and parsing that as
     * a long. An Integer 42 and a String "42" both give 42. A missing key becomes the string
     * "null", which fails to parse and gives 0, the same as missing arguments.
     */
    private long getNewsId() {
        if (getArguments() != null) {
            try {
                return Long.parseLong(String.valueOf(getArguments().get("newsId")));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    HomeKeyReceiver homeKeyReceiver;
    /**
     * Close-system-dialogs broadcasts include home-key presses. The receiver is only registered
     * while an Activity is attached, and onDestroyView unregisters it under the same check.
     */
    void registerHomeKeyReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (getActivity()!=null) {
            homeKeyReceiver = new HomeKeyReceiver();
            getActivity().registerReceiver(homeKeyReceiver, filter);
        }
    }

    @Override
    public void onErrorRetry() {
        super.onErrorRetry();
        showError(0);
        loadFeeds(true);
    }

    /**
     * refresh true asks for the first page and false for the next one, with newsId 0.
     * SecPlayFragment overrides this to post an event instead.
     */
    protected void loadFeeds(boolean refresh) {
        requestFeeds(refresh, 0);
    }

    /**
     * Sends 1 for a refresh and 2 for load more, plus the current time, and handles the result on
     * the main thread.
     */
    protected void requestFeeds(final boolean refresh, long newsId) {
        NetworkApi.getService(FeedApi.class)
                .getRxFeedList(getRpage(), refresh ? 1 : 2, newsId, System.currentTimeMillis())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SafeObserver() {
                    @Override
                    public void onNext(Object value) {
                        // SafeObserver is used raw, so the value arrives as Object and is cast
                        // back to ApiResult.
                        handleResponse((ApiResult) value);
                    }

                    public void handleResponse(ApiResult<CardEvent> value) {
                        if (value!=null && value.getResponse()!=null && value.getResponse().body()!=null) {
                            // The body's visible flag carries refresh into onFeedsEvent, where it
                            // decides between replacing the list and appending to it.
                            value.getResponse().body().visible = refresh;
                            onFeedsEvent(value.getResponse().body());
                        } else {
                            // A missing response or body is handled the same way as a network
                            // error.
                            showLoadError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showLoadError();
                    }
                });
    }

    protected void onRefresh2() {
        loadFeeds(true);
    }

    @Subscribe
    public void onPushRefresh(PushRefreshEvent event) {
        // A push refresh sends the event's timeMillis in the newsId slot of the request.
        requestFeeds(true, event.timeMillis);
    }

    protected void loadMore() {
        loadFeeds(false);
    }

    /**
     * Runs when scrolling stops. It loads the next page when the last visible position is within 3
     * of the list size. With 10 items and the last visible item at 7, 10 - 7 = 3 triggers a load;
     * at 6 the gap is 4 and nothing happens.
     */
    protected void loadMoreIfNeeded() {
        //load more
        if (recyclerView!=null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager!=null) {
                int pos = layoutManager.findLastVisibleItemPosition();
                if (feedEntities!=null && feedEntities.size()>0 && feedEntities.size() - pos<=3) {
                    loadFeeds(false);
                }
            }
        }
    }

    /**
     * Tells the first fully visible FeedViewHolder2 whether its top part should show. The spring
     * header hides it when a pull begins and shows it again after the refresh animation. Nothing
     * is done when no view is found for that position.
     */
    private void notifyHolderVisibility(boolean visible){
        if(recyclerView!=null){
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager!=null){
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                View view = layoutManager.findViewByPosition(position);
                if(view!=null){
                    RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(view);
                    if(viewHolder!=null && viewHolder instanceof FeedViewHolder2) {
                        FeedViewHolder2 holder = (FeedViewHolder2) viewHolder;
                        holder.setTopVisible(visible);
                    }
                }
            }
        }
    }


    /**
     * When the fragment is visible, hands the current item to the lock-screen player. It builds a
     * SongInfo from the presenter's current feed, using empty names when base or weMedia is null.
     * It reads whether audio-only playback is running, stops the in-page player if it was,
     * suppresses the audio-only controller, and opens the lock-screen player with that state. When
     * not visible, it only turns the media session off.
     */
    void playCurrentSong() {
        boolean visible = isVisible();
        if (visible) {
            FeedEntity current = playerPresenter!=null && playerPresenter.getCurrentItem()!=null ? playerPresenter.getCurrentItem().getFeed() : null;
            SongInfo songInfo = new SongInfo();
            if (current!=null) {
                songInfo.songName = current.base == null ? "" : current.base.displayName;
                songInfo.singerName = current.weMedia == null ? "" : current.weMedia.nickName;
                songInfo.albumPicUrl = current._getCoverImage();
                songInfo.feedEntity = current;
            }
            boolean playing = false;//default as paused state
            if (playerPresenter!=null && playerPresenter instanceof AudioOnlyPlayController) {
                AudioOnlyPlayController audioOnlyController = (AudioOnlyPlayController) playerPresenter;
                playing = !audioOnlyController.isPaused();
            }
            if (playerPresenter!=null) {
                if (playing) {
                    playerPresenter.onStop();
                }
                if (playerPresenter instanceof AudioOnlyPlayController) {
                    ((AudioOnlyPlayController) playerPresenter).setSuppressed(true);
                }
            }
            updateMusicPlayer(songInfo, playing);
        } else {
            if (musicController!=null) {
                musicController.setSessionActive(false);
            }
        }
    }

    /**
     * Activates the media session and gives it the song and play state before starting
     * LockScreenPlayerActivity. The activity is started even when musicController is null.
     */
    void updateMusicPlayer(SongInfo songInfo, boolean playing) {
        if (musicController!=null) {
            musicController.setSessionActive(true);
            musicController.setSongInfo(songInfo);
            musicController.setPlaying(playing);
        }
        LockScreenPlayerActivity.start(getContext(), songInfo, playing, getRxTaskID());
    }

    /**
     * PlayHelper reports audio changes. A stop cancels the hourly pause timer, a resume may move
     * playback to the lock-screen player, and idle is ignored.
     */
    void initPlayHelper() {
        playHelper = new PlayHelper(getContext());
        playHelper.setListener(new PlayHelper.PlayHelperListener() {
            @Override
            public void onAudioStop() {
                cancelAutoPause();
            }

            @Override
            public void onAudioResume() {
                tryResumePlayback();
            }

            @Override
            public void onAudioIdle() {

            }
        });
    }

    /**
     * Acts only when the presenter is an AudioOnlyPlayController in audio-only mode. It then moves
     * playback to the lock-screen player and restarts the pause timer. Both the home-key receiver
     * and PlayHelper's resume callback call it.
     */
    void tryResumePlayback() {
        if (playerPresenter!=null && playerPresenter instanceof AudioOnlyPlayController) {
            AudioOnlyPlayController audioOnlyController = (AudioOnlyPlayController) playerPresenter;
            if (audioOnlyController.isAudioOnlyActive()) {
                playCurrentSong();
                scheduleAutoPause();
            }
        }
    }

    // posts a pause command every hour
    void scheduleAutoPause() {
        // Cancelling first keeps a single timer alive when this is called repeatedly.
        cancelAutoPause();
        pauseTimer = new Timer();
        // The first delay and the period are both 60*1000*60 = 3,600,000 ms. The TimerTask runs on
        // the Timer's own thread, so the PAUSE command is posted through handler.
        pauseTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        EventBusHolder.post(new PlayerCommand(getRxTaskID(), PlayerCommand.Action.PAUSE, null));
                    }
                });
            }
        }, 60*1000*60, 60*1000*60);
    }

    /**
     * A cancelled Timer cannot schedule again, which is why scheduleAutoPause always creates a new
     * one.
     */
    void cancelAutoPause() {
        if (pauseTimer!=null) {
            pauseTimer.cancel();
        }
    }

    Timer pauseTimer;

    /**
     * Set by HomeKeyReceiver and cleared in onPageStart; onPageStop reads it.
     */
    boolean homePressed;
    /**
     * Runs after onDestroyView. It releases PlayHelper and the music controller, and removes every
     * pending handler message so no queued PAUSE post or refreshRunnable runs afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (playHelper!=null) {
            playHelper.release();
        }
        if (musicController !=null) {
            musicController.release();
            musicController = null;
        }
        if (handler!=null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Treats a close-system-dialogs broadcast whose "reason" extra equals "homekey" as a home
     * press. It sets homePressed and tries to move playback to the lock-screen player; any other
     * reason is ignored.
     */
    class HomeKeyReceiver extends BroadcastReceiver {
        final String reasonKey = "reason";
        final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(reasonKey);
                if (reason!=null && reason.equals(homeKeyValue)) {
                    Log.d(tag, "InnerReceiver:SYSTEM_DIALOG_REASON_HOME_KEY");
                    homePressed = true;
                    tryResumePlayback();
                }
            }
        }
    }

    PlayHelper playHelper;

    /**
     * Wires the spring view's header, load-more footer and refresh/load listener. It then sets up
     * the custom RecyclerView with a linear layout, no item animator, no inertia and single-page
     * flings, and runs loadMoreIfNeeded whenever scrolling goes idle.
     */
    private void initRecyclerView(View parent) {

        if(springView!=null){
            springView.setType(4);
        }

        // Hides the top of the current item while the header is pulled and shows it again when the
        // header animation ends.
        SpringHeaderListener headerListener = new SpringHeaderListener(){
            @Override
            public void onPreDrag(View rootView) {
                super.onPreDrag(rootView);
                notifyHolderVisibility(false);
            }

            @Override
            public void onFinishAnim() {
                super.onFinishAnim();
                notifyHolderVisibility(true);
            }


        };
        springView.setHeader(headerListener);
        springView.setFooter(new LoadMoreFooter());
        springView.setListener(new ISpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                onRefresh2();
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });


        feedAdapter = new FeedAdapter2(feedEntities);;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(feedAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        recyclerView.setIsNeedAdjustY(false);
        recyclerView.setTriggerOffset(1);
        recyclerView.setFlingFactor(1);
        recyclerView.setInertia(false);
        recyclerView.setSinglePageFling(true);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState==RecyclerView.SCROLL_STATE_IDLE) {
                    //load more
                    loadMoreIfNeeded();
                }
            }
        });

        // GuidePresenter receives the ViewStub for the guide.
        guidePresenter = new GuidePresenter(videoGuide);

    }

    @Override
    public StatusBarInfo onCreateStatusBarInfo() {
        return new StatusBarInfo(false, 0, false);
    }

    /**
     * Creates a PlayerPoolController over the recycler view and video container, gives it the feed
     * list, and attaches it to the spring view. SecPlayFragment extends this to set a page id.
     */
    protected void initFeedPresenter() {
        //for play
        playerPresenter = new PlayerPoolController(getRxTaskID(), getContext(), recyclerView, videoContainer);
        if (playerPresenter instanceof PlayerPoolController) {
            ((PlayerPoolController) playerPresenter).setFeedList(feedEntities);
        }
        playerPresenter.addSpringListener(springView);
    }

    @Override
    public String getRpage() {
        return rpage;
    }

    @Override
    public void onPageStart() {
        super.onPageStart();
        homePressed = false;
        playerPresenter.onStop();
    }

    /**
     * Calls the presenter's onStart unless the home key was pressed and audio-only mode is active,
     * which leaves the media session in place.
     */
    @Override
    public void onPageStop() {
        super.onPageStop();
        //判断是否为后台播放，仅停止播放器，保留MediaSession
        if (playerPresenter!=null) {
            // Because of ||, the AudioOnlyPlayController cast is only evaluated when homePressed
            // is true.
            if (!homePressed || !((AudioOnlyPlayController) playerPresenter).isAudioOnlyActive()) {
                playerPresenter.onStart();
            }
        }
    }

    /**
     * Releases the presenter and sets it to null, which later callbacks check for. It then
     * dismisses the guide, releases the music controller, stops the pause timer and unregisters
     * the home-key receiver.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        playerPresenter.release();
        playerPresenter = null;

        if (guidePresenter!=null) {
            guidePresenter.dismiss();
        }

        releaseMusicController();
        cancelAutoPause();

        if (homeKeyReceiver!=null && getActivity()!=null) {
            getActivity().unregisterReceiver(homeKeyReceiver);
            homeKeyReceiver = null;
        }
    }

    MusicController musicController;
    private void initMusicController() {
        musicController = new MusicController(getActivity(), getRxTaskID());
    }

    private void releaseMusicController() {
        if (musicController!=null) {
            musicController.release();
        }
    }

    /**
     * Merges a page into feedEntities. When visible is set (from refresh in requestFeeds), the
     * list is replaced, the adapter fully redrawn and the presenter told the data changed.
     * Otherwise the page is appended and only the new range inserted: 10 items plus 5 new ones
     * inserts 5 at position 15 - 5 = 10. A success with no cards leaves the list alone.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedsEvent(CardEvent event) {
        if (event.success) {
            if (event.data!=null && !CollectionUtils.isNullOrEmpty(event.data.cards)) {
                if (event.visible) {
                    feedEntities.clear();
                }
                for (int i = 0; i < event.data.cards.size(); ++i) {
                    feedEntities.add(event.data.cards.get(i).data);
                }
                if (event.visible) {
                    if (feedAdapter!=null) {
                        feedAdapter.notifyDataSetChanged();
                    }
                    if (playerPresenter!=null) {
                        playerPresenter.onDataChanged();
                    }
                } else {
                    if (feedAdapter!=null) {
                        feedAdapter.notifyItemRangeInserted(feedEntities.size() - event.data.cards.size(), event.data.cards.size());
                    }
                }
                if (handler!=null) {
                    // Removing before posting keeps a single pending presenter refresh when pages
                    // arrive close together.
                    handler.removeCallbacks(refreshRunnable);
                    handler.post(refreshRunnable);
                }
                if (guidePresenter!=null) {
                    guidePresenter.showScrollGuideIfNeeded();
                }
            }
        } else {
            TextToast.makeText(App.get(), R.string.iqiyi_network_error, Toast.LENGTH_SHORT).show();
        }
        // The error view depends only on whether any items are loaded, so a failed load more keeps
        // the current list showing.
        if (CollectionUtils.isNullOrEmpty(feedEntities)) {
            showError(2);
        } else {
            hideError();
        }
        if (springView!=null) {
            // Ends the pull or load animation in every branch, including failure.
            springView.onFinishFreshAndLoad();
        }
    }

    /**
     * Ends the spring animation, shows error state 2 only when nothing is loaded, and always shows
     * a network-error toast.
     */
    protected void showLoadError() {
        if (springView!=null) {
            springView.onFinishFreshAndLoad();
        }
        if (CollectionUtils.isNullOrEmpty(feedEntities)) {
            showError(2);
        }
        TextToast.makeText(App.get(), R.string.iqiyi_network_error, Toast.LENGTH_SHORT).show();
    }

    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (playerPresenter!=null) {
                playerPresenter.onRefresh();
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoPause(FeedPlayController.ScrollPauseEvent event) {
        // 视频暂停时不需要该提示
        if (guidePresenter!=null) {
            guidePresenter.dismissPauseGuide();
        }
    }

    @Override
    public Map<String, String> onGetPingbackParams() {
        // getRpage can be overridden, so a subclass sends its own page code here.
        return PingBackManager.newBuilder()
                .put("rpage", getRpage())
                .build();
    }

    /**
     * Starts the spring view's refresh and hides the top of the current item; the header's
     * onFinishAnim shows it again. TabHostFragment calls this when the current feed tab is
     * selected again.
     */
    public void refreshFeeds(){
        if(springView!=null){
            springView.callFresh();
        }
        notifyHolderVisibility(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event){
        // The list is emptied and redrawn before the refresh starts, so no old items stay visible
        // after logout.
        if(feedEntities!=null){
            feedEntities.clear();
        }
        if(feedAdapter!=null){
            feedAdapter.notifyDataSetChanged();
        }
        refreshFeeds();
    }

    /**
     * Copies the new followed flag to every loaded item whose uploader id matches, so all cards
     * from that uploader agree.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStateChangedEvent(WeMediaHolder event) {
        if(event.weMedia!=null){
            if(!CollectionUtils.isNullOrEmpty(feedEntities)){
                for (FeedEntity entity : feedEntities) {
                    if (entity.weMedia!=null) {
                        if (entity.weMedia.uploaderId == event.weMedia.uploaderId) {
                            entity.weMedia.followed = event.weMedia.followed;
                        }
                    }
                }
            }
        }
    }

    /**
     * Subclasses return false to skip the request in onViewCreated.
     */
    protected boolean shouldLoadOnCreate() {return true;}

}
