/*
 * Binds one feed entry to a full-screen item and keeps its overlays in step with playback
 * callbacks. bind fills the cover, author, title, like and follow views. onPlayStart, onPlayStop,
 * onBuffering, onProgressUpdate and onPlayFinished flip the playReady, playStarted and paused
 * flags, and show or hide the loading spinner, play icon, audio panel and progress bar. Taps,
 * double taps and button clicks send pingbacks and call FeedPlayActions methods on the callback.
 * Like and collect clicks go through the login aspect: handleLikeClick and handleCollectClick wrap
 * toggleLike and clickCollect in closures that the aspect runs.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnSingleClick;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.App;
import com.iqiyi.datasource.network.reqapi.LikeApi;
import com.iqiyi.selmeno.pingback.params.ClickPbParam;
import com.iqiyi.libraries.utils.BarUtils;
import com.iqiyi.libraries.utils.NetworkUtils;
import com.iqiyi.libraries.utils.SizeUtils;
import com.iqiyi.libraries.utils.ViewUtil;
import com.iqiyi.passportsdkagent.aspect.LoginApsect;
import com.iqiyi.passportsdkagent.aspect.LoginParamProviderWithShowHide;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;
import com.iqiyi.passportsdkagent.client.ui.LoginDialog;

import java.lang.ref.WeakReference;

import org.teldetix.android.widgets.TextToast;

import venus.FeedEntity;
import venus.WeMediaEntity;

public class FeedViewHolder2 extends BaseFeedViewHolder implements AudioOnlyModeListener
        , LoginParamProviderWithShowHide {

    /**
     * Built once in the static initializer; each click builds a fresh join point from these to
     * hand to the login aspect.
     */
    private static JoinPoint.StaticPart collectClickJoinPoint;
    private static JoinPoint.StaticPart likeClickJoinPoint;

    @BindView(R.id.iv_cover)
    BlurDraweeView coverView;

    @BindView(R.id.fl_cover)
    View coverFrame;

    @BindView(R.id.tv_wemedia)
    TextView wemediaNameView;

    @BindView(R.id.iv_wemdeia)
    SimpleDraweeView wemediaAvatarView;

    @BindView(com.iqiyi.userzone.R.id.tv_title)
    TextView titleView;

    @BindView(R.id.ll_wemedia)
    ViewGroup wemediaLayout;

    @BindView(R.id.tv_like_count)
    TextView likeCountView;

    @BindView(com.iqiyi.userzone.R.id.rl_top)
    View topLayout;

    @BindView(R.id.iv_play_icon)
    ImageView playIconView;

    @BindView(R.id.iv_like)
    ImageView likeIconView;

    @BindView(R.id.iv_collect)
    FavoriteButton collectView;

    @BindView(R.id.iv_listen)
    ImageView listenIconView;

    @BindView(R.id.tv_listen)
    TextView listenTextView;

    @BindView(R.id.tv_subscribe)
    SubscribeView subscribeView;

    @BindView(R.id.vs_audio)
    ViewStub audioStub;

    @BindView(R.id.vg_loading)
    ViewGroup loadingLayout;

    @BindView(R.id.tv_loading)
    TextView loadingTextView;

    @BindView(R.id.iv_loading)
    ImageView loadingIconView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.lav_send_flower)
    LottieAnimationView flowerAnimView;

    /**
     * These audio panel views stay null until inflateAudioView inflates audioStub, which happens
     * only in video mode or on a video-mode progress update.
     */
    View audioView;
    TextView audioTitleView;
    TextView audioSubtitleView;
    LottieAnimationView audioAnimView;
    ViewGroup audioLayout;
    /**
     * Created lazily by showLoading and reused; hideLoading cancels it.
     */
    ObjectAnimator rotateAnimator;

    /**
     * Created in the constructor; it carries the delayed hideRunnable.
     */
    Handler handler;

    /**
     * true selects showVideoLayout and false selects showAudioLayout in applyVideoMode; it also
     * switches how play start, stop, buffering and progress are drawn.
     */
    boolean videoMode;
    FeedEntity feedEntity;
    WeakReference<Context> contextRef;

    /**
     * Set by setAudioOnlyMode(true) and consumed once by showVideoLayout, which shows the loading
     * overlay and clears it; in the other layout the flag stays set.
     */
    boolean loadingPending;
    /**
     * Set only by onBuffering; while it is true, a single tap calls releasePlayer instead of
     * handleScrollEnd.
     */
    boolean paused;
    /**
     * True after onPlayStart or onPlayFinished; while it is true, showLoading does nothing and
     * single taps send start/stop pingbacks.
     */
    boolean playReady;
    /**
     * True after onPlayStop and false after onPlayStart; a tap sends rseat start when it is true
     * and stop when it is false.
     */
    boolean playStarted;
    /**
     * May be null: it is set by setCallback, cleared by reset, and null-checked at every use.
     */
    FeedPlayActions callback;

    /**
     * Posted by scheduleLoading with a 1000 ms delay; it shows the loading overlay unless
     * hideLoading, resetPlayback or onRecycle removes it first.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            showLoading();
        }
    };

    static {
        // Must run before any click handler, since handleCollectClick and handleLikeClick read the
        // static parts it fills.
        initJoinPoints();
    }

    // Static join points used by the login aspect around the click handlers
    private static void initJoinPoints() {
        Factory factory = new Factory("FullScreenVideoViewHolder.java", FeedViewHolder2.class);
        collectClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "handleCollectClick", "com.iqiyi.selmeno.ui.list.mainvideo.FullScreenVideoViewHolder", "",
                        "", "", "void"), 521);
        likeClickJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "handleLikeClick", "com.iqiyi.selmeno.ui.list.mainvideo.FullScreenVideoViewHolder", "", "",
                        "", "void"), 555);
    }

    public FeedViewHolder2(View view, boolean top) {
        this(view);
        // Items shown at the top shift the top bar right by 25 dp, added to its existing left
        // padding.
        if (top) {
            topLayout.setPadding(topLayout.getPaddingLeft() + SizeUtils.dp2px(25),
                    topLayout.getPaddingTop(),
                    topLayout.getPaddingRight(),
                    topLayout.getPaddingBottom());
        }
    }

    public FeedViewHolder2(View view) {
        super(view);
        // Only a weak reference is kept, so getContext and showShareDialog may see null once the
        // context is collected.
        contextRef = new WeakReference<Context>(view.getContext());
        // Fills the bound view fields and wires the click listeners; it must come before any use
        // of wemediaLayout, subscribeView or coverView below.
        new FullScreenVideoViewHolderBinding(this, view);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) wemediaLayout
                .getLayoutParams();
        // Pushes the author row below the status bar: 15 dp plus the status bar height.
        params.topMargin = SizeUtils.dp2px(15) + BarUtils.getStatusBarHeight();

        // new Handler() binds to the looper of the constructing thread, which is where
        // hideRunnable will run.
        handler = new Handler();
        initGestures();
        // Login dialogs opened from the follow button lock and unlock interaction through the same
        // callback as the share dialog.
        subscribeView.setLoginShowOrHideListener(new LoginDialog.LoginShowOrHideInterface() {
            @Override
            public void onLoginShow() {
                onDialogShow();
            }

            @Override
            public void onLoginHide() {
                onDialogHide();
            }
        });
        subscribeView.setVisibilityGoneAfterFollowed(true);
        subscribeView.setTaskId(700001);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GenericDraweeHierarchy hierarchy = coverView.getHierarchy();
    }

    @Override
    public void bind(FeedEntity feedEntity) {
        // Flags are cleared before applyVideoMode so that showLoading, which returns early while
        // playReady is true, can show a pending loading overlay.
        playReady = false;
        playStarted = false;
        paused = false;
        // A null argument keeps the previously bound entity; every later read goes through
        // this.feedEntity.
        if (feedEntity != null) {
            this.feedEntity = feedEntity;
        }

        applyVideoMode(videoMode);

        coverView.setImageURI(this.feedEntity._getFirstFrameImage());
        // Without usable video dimensions, the cover takes the item view's measured ratio.
        if (this.feedEntity.video == null || this.feedEntity.video.height == 0 || this.feedEntity.video.width <= 0) {
            coverView.setAspectRatio((float) itemView.getMeasuredWidth() / (float) itemView.getMeasuredHeight());
        } else{
            float screenRatio = 0;
            if(contextRef != null && contextRef.get() != null) {
                screenRatio = (float) contextRef.get().getResources().getDisplayMetrics().widthPixels / (float) contextRef.get().getResources().getDisplayMetrics().heightPixels;
            }
            float videoRatio = ((float)this.feedEntity.video.width) / ((float)this.feedEntity.video.height);
            // Portrait or square video is compared with the screen's width/height ratio. Example:
            // a 1080x2340 screen gives 0.46. A 720x1280 video gives 0.5625, which is larger, so
            // the cover uses 0.5625; a 540x1280 video gives 0.42, which is smaller, so the cover
            // follows the item view. Equal ratios leave the aspect ratio unchanged, and with no
            // context screenRatio stays 0, so the video ratio is used.
            if(this.feedEntity.video.height >= this.feedEntity.video.width) {
                if (screenRatio > videoRatio) {
                    coverView.setAspectRatio((float)itemView.getMeasuredWidth() / (float)itemView.getMeasuredHeight());
                } else if (screenRatio < videoRatio){
                    coverView.setAspectRatio((float)this.feedEntity.video.width / (float)this.feedEntity.video.height);
                }
            }
            else {
                // Landscape video always uses its own width/height ratio; for example, 1280x720
                // gives 1.78.
                coverView.setAspectRatio((float)this.feedEntity.video.width / (float)this.feedEntity.video.height);
            }
        }
        wemediaNameView.setText(this.feedEntity.weMedia == null ? null : this.feedEntity.weMedia.nickName);
        wemediaAvatarView.setImageURI(this.feedEntity.weMedia == null ? null : this.feedEntity.weMedia.avatarImageUrl);
        titleView.setText(this.feedEntity.base == null ? null : this.feedEntity.base.displayName);
        // Rebinds the favorite button to this entity; clickCollect later only clicks that button.
        collectView.bindFeed(this.feedEntity);

        refreshLikeState();
        ViewUtil.setVisibility(coverFrame, View.VISIBLE);
        ViewUtil.setVisibility(topLayout, View.VISIBLE);
        ViewUtil.setVisibility(progressBar, View.GONE);
        ViewUtil.setVisibility(flowerAnimView, View.GONE);

        subscribeView.setWeMediaBeanAndUpdateView(this.feedEntity.weMedia);
        // Each bind sets a fresh listener, and it only reports follow/unfollow pingbacks.
        subscribeView.setSubscribeViewClickListener(new SubscribeView.SubscribeListener() {
            @Override
            public void onFollow(WeMediaEntity weMediaEntity) {
                PingBackManager.getTracker().setSeat(PingBackManager.newBuilder()
                        .put("rseat", "follow").build(), subscribeView);
            }

            @Override
            public void onUnfollow(WeMediaEntity weMediaEntity) {
                PingBackManager.getTracker().setSeat(PingBackManager.newBuilder()
                        .put("rseat", "unfollow").build(), subscribeView);
            }
        });

        // The follow button shows only for an author who is not yet followed and whose
        // showFollowButton is set.
        if (this.feedEntity.weMedia != null && !this.feedEntity.weMedia.followed
                && this.feedEntity.weMedia.showFollowButton) {
            ViewUtil.setVisibility(subscribeView, View.VISIBLE);
        } else {
            ViewUtil.setVisibility(subscribeView, View.GONE);
        }

        reportBlocks();
    }

    private void applyVideoMode(boolean videoMode) {
        // Video mode uses the blurred cover and the inflated audio panel; the other mode uses the
        // plain cover and, once playing, the progress bar.
        if (videoMode) {
            showVideoLayout();
        } else {
            showAudioLayout();
        }
    }

    private void showVideoLayout() {
        // Inflates the audio stub on first use so that audioLayout and audioAnimView exist before
        // playback callbacks touch them.
        inflateAudioView();
        coverView.setBlur(true);
        playIconView.setImageResource(R.drawable.ic_play_white_circle);
        ViewUtil.setVisibility(playIconView, View.GONE);
        listenIconView.setImageResource(R.drawable.ic_audio_only_white);
        listenTextView.setText(R.string.audio_only);
        loadingTextView.setText(R.string.loading_video);
        // A pending loading request from setAudioOnlyMode is shown once and then cleared.
        if (loadingPending) {
            showLoading();
            loadingPending = false;
        } else {
            hideLoading();
        }
    }

    private void showAudioLayout() {
        coverView.setBlur(false);
        playIconView.setImageResource(R.drawable.ic_play_white_circle);
        ViewUtil.setVisibility(playIconView, View.GONE);
        ViewUtil.setVisibility(audioLayout, View.GONE);
        listenIconView.setImageResource(R.drawable.ic_video_only_white);
        listenTextView.setText(R.string.video_only);
        loadingTextView.setText(R.string.loading_audio);
    }

    protected void refreshLikeState() {
        if (feedEntity == null) {
            return;
        }
        // A zero or negative count hides the count text instead of showing a number.
        if (feedEntity.likeCount <= 0) {
            ViewUtil.setVisibility(likeCountView, View.GONE);
        } else {
            ViewUtil.setVisibility(likeCountView, View.VISIBLE);
            likeCountView.setText(CountFormatter.formatCount(feedEntity.likeCount, ""));
        }
        if (feedEntity.liked) {
            likeIconView.setImageResource(R.drawable.ic_like_white_filled);
        } else {
            likeIconView.setImageResource(R.drawable.ic_like_white);
        }
    }

    @Override
    public FeedEntity getFeed() {
        return feedEntity;
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    @Override
    public void scheduleLoading() {
        // Shows the loading overlay after one second unless hideLoading cancels it first; calling
        // this twice posts the runnable twice.
        handler.postDelayed(hideRunnable, 1000);
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
        if (handler != null) {
            // Drops any pending loading timeout so it cannot fire on a recycled holder.
            handler.removeCallbacks(hideRunnable);
        }
    }


    @Override
    public void reset() {
        resetPlayback();
        playReady = false;
        playStarted = false;
        paused = false;
        // Dropping the callback stops taps and clicks from reaching the player actions until
        // setCallback is called again.
        callback = null;
    }

    private void resetPlayback() {
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
        // Restores the idle layout for the current mode, then hides every playback overlay and
        // zeroes the progress bar.
        applyVideoMode(videoMode);
        ViewUtil.setVisibility(coverFrame, View.VISIBLE);
        ViewUtil.setVisibility(audioLayout, View.GONE);
        ViewUtil.setVisibility(playIconView, View.GONE);
        ViewUtil.setVisibility(progressBar, View.GONE);
        if (audioAnimView != null) {
            audioAnimView.cancelAnimation();
        }
        progressBar.setProgress(0);
        hideLoading();
        if (flowerAnimView != null) {
            flowerAnimView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayStart() {
        // playReady is set before hideLoading so that no later showLoading can bring the overlay
        // back during playback.
        playReady = true;
        paused = false;
        playStarted = false;
        hideLoading();
        // Video mode shows the pause icon with the audio animation; the other mode hides the cover
        // and shows the progress bar.
        if (videoMode) {
            showAudioAnimation();
        } else {
            showProgressBar();
        }
    }

    @Override
    public void onPlayStop() {
        ViewUtil.setVisibility(playIconView, View.VISIBLE);
        playIconView.setImageResource(R.drawable.ic_play_white_circle);
        // Marks a stopped state so the next single tap reports rseat start.
        playStarted = true;
        if(videoMode) {
            if (audioAnimView != null) {
                audioAnimView.cancelAnimation();
            }
        }
        hideLoading();
    }

    @Override
    public void onPlayState(int state) {
        // Only states 0 and 100 are acted on; any other state leaves the overlay as it is.
        if (playReady && state == 0) {
            showLoading();
        } else if (state == 100) {
            hideLoading();
        }
    }

    @Override
    public void setCallback(FeedPlayActions callback) {
        this.callback = callback;
    }


    @Override
    public void onBuffering() {
        // paused makes the next single tap call releasePlayer; only bind, reset and onPlayStart
        // clear it.
        paused = true;
        ViewUtil.setVisibility(playIconView, View.VISIBLE);
        ViewUtil.setVisibility(progressBar, View.GONE);
        if (videoMode) {
            playIconView.setImageResource(R.drawable.ic_play_white_circle);
            ViewUtil.setVisibility(audioLayout, View.GONE);
            if (audioAnimView != null) {
                audioAnimView.cancelAnimation();
            }
        }
    }

    public void setTopVisible(boolean visible) {
        ViewUtil.setVisibility(topLayout, visible ? View.VISIBLE : View.GONE);
    }

    private void showLoading() {
        // The overlay is never shown once playback is ready, so a late hideRunnable changes
        // nothing during playback.
        if (playReady) {
            return;
        }
        ViewUtil.setVisibility(loadingLayout, View.VISIBLE);
        ViewUtil.setVisibility(playIconView, View.GONE);
        ViewUtil.setVisibility(audioLayout, View.GONE);
        if (rotateAnimator == null) {
            // One full turn per second, repeated without end, since -1 is ValueAnimator.INFINITE.
            rotateAnimator = ObjectAnimator.ofFloat(loadingIconView, "rotation", 0f, 359f);
            rotateAnimator.setDuration(1000);
            rotateAnimator.setRepeatCount(-1);
        }
        rotateAnimator.start();
    }

    private void hideLoading() {
        // Removing the delayed runnable here means any hide also cancels a scheduled show.
        if(handler != null) {
            handler.removeCallbacks(hideRunnable);
        }
        ViewUtil.setVisibility(loadingLayout, View.GONE);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    private void showAudioAnimation() {
        playIconView.setImageResource(R.drawable.ic_pause_white_circle);
        ViewUtil.setVisibility(playIconView, View.VISIBLE);
        ViewUtil.setVisibility(audioLayout, View.VISIBLE);
        ViewUtil.setVisibility(audioAnimView, View.VISIBLE);
        // Starts the animation only if it is not already running.
        if(audioAnimView != null) {
            if (!audioAnimView.isAnimating()) {
                audioAnimView.playAnimation();
            }
        }
    }

    private void showProgressBar() {
        ViewUtil.setVisibility(coverFrame, View.GONE);
        ViewUtil.setVisibility(playIconView, View.GONE);
        ViewUtil.setVisibility(progressBar, View.VISIBLE);
    }

    private void inflateAudioView() {
        // A ViewStub can be inflated only once, so the non-null audioView makes every later call
        // return at once.
        if (audioView == null) {
            if (audioStub != null) {
                audioView = audioStub.inflate();
            }
            if (audioView != null) {
                audioTitleView = audioView.findViewById(R.id.tv_audio_title);
                audioSubtitleView = audioView.findViewById(R.id.tv_audio_subtitle);
                audioLayout = audioView.findViewById(R.id.vg_audio);
                audioAnimView = audioView.findViewById(R.id.lav_audio_anim);
            }
        }
    }

    @OnSingleClick({R.id.fl_collect, R.id.fl_like, R.id.iv_share, R.id.ll_wemedia})
    public void onClick(View view) {
        // Each case sends a click pingback with its rseat before acting.
        switch (view.getId()) {
            case R.id.ll_wemedia: {
                PingBackManager.getTracker().setSeat(PingBackManager.newBuilder()
                        .put("rseat", "image").build(), view);
                openAuthorPage();
                break;
            }
            case R.id.fl_like: {
                PingBackManager.getTracker().setSeat(PingBackManager.newBuilder()
                        .put("rseat", "like").build(), view);
                handleLikeClick();
                break;
            }
            case R.id.fl_collect: {
                // The rseat reflects the state before the click: stored sends cancel_collect,
                // otherwise collect. handleCollectClick still runs when feedEntity is null.
                if (feedEntity != null) {
                    if (feedEntity.stored) {
                        PingBackManager.getTracker().setSeat(PingBackManager.newBuilder()
                                .put("rseat", "cancel_collect").build(), view);
                    } else {
                        PingBackManager.getTracker().setSeat(PingBackManager.newBuilder()
                                .put("rseat", "collect").build(), view);
                    }
                }
                handleCollectClick();
                break;
            }
            case R.id.iv_share: {
                PingBackManager.getTracker().setSeat(PingBackManager.newBuilder()
                        .put("rseat", "share").build(), view);
                showShareDialog();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs inside the login aspect's closure. When offline, it shows a toast and does nothing;
     * when online, it clicks collectView and leaves the toggle to that view.
     */
    static final void clickCollect(FeedViewHolder2 holder, JoinPoint joinPoint) {
        if (!NetworkUtils.isConnected()) {
            TextToast.makeText(App.get(), R.string.network_not_available_tip
                    , Toast.LENGTH_SHORT).show();
            return;
        }
        holder.collectView.performClick();
    }

    // The body runs in clickCollect once the login aspect lets it through
    @NeedLogin(rseat = "collect", value = 3)
    protected void handleCollectClick() {
        JoinPoint joinPoint = Factory.makeJP(collectClickJoinPoint, this, this);
        LoginApsect apsect = LoginApsect.aspectOf();
        // Slot 0 must be the holder and slot 1 the join point, because CollectClickClosure.run
        // casts them in that order.
        Object[] args = {this, joinPoint};
        apsect.handleNeedLogin(new CollectClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    @OnSingleClick(R.id.iv_listen)
    public void onListenClick(View view) {
        switch (view.getId()) {
            case R.id.iv_listen: {
                if (videoMode) {
                    PingBackManager.getTracker().setSeat(PingBackManager.newBuilder()
                            .put("rseat", "video_btn").build(), view);
                } else {
                    PingBackManager.getTracker().setSeat(PingBackManager.newBuilder()
                            .put("rseat", "audio_btn").build(), view);
                }
                // The click reaches the player actions only after playback is ready and while a
                // callback is set.
                if (playReady) {
                    if (callback != null) {
                        callback.attachScrollListener();
                    }
                }
                break;
            }
        }
    }

    /**
     * Plays the flower animation and makes it visible; resetPlayback hides it again.
     */
    void playLikeAnimation() {
        if (flowerAnimView != null) {
            flowerAnimView.playAnimation();
            flowerAnimView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the entity before the request is sent. Example: with liked false and likeCount 5, it
     * plays the animation, sets liked true and the count to 6, and calls likeFeed; clicking again
     * sets liked false and the count back to 5, and calls dislikeFeed. Unliking at count 1 gives
     * 0, which refreshLikeState hides.
     */
    static final void toggleLike(FeedViewHolder2 holder, JoinPoint joinPoint) {
        if (holder.feedEntity == null) {
            return;
        }
        if (!NetworkUtils.isConnected()) {
            TextToast.makeText(App.get(), R.string.network_not_available_tip
                    , Toast.LENGTH_SHORT).show();
            return;
        }
        if (holder.feedEntity.liked) {
            holder.feedEntity.liked = false;
            holder.feedEntity.likeCount--;
            NetworkApi.getGlobalService(LikeApi.class).dislikeFeed(holder.feedEntity.newsId);
        } else {
            holder.playLikeAnimation();

            holder.feedEntity.liked = true;
            holder.feedEntity.likeCount++;
            NetworkApi.getGlobalService(LikeApi.class).likeFeed(holder.feedEntity.newsId);
        }
        holder.refreshLikeState();
    }

    // The body runs in toggleLike once the login aspect lets it through
    @NeedLogin(rseat = "like", value = 2)
    protected void handleLikeClick() {
        JoinPoint joinPoint = Factory.makeJP(likeClickJoinPoint, this, this);
        LoginApsect apsect = LoginApsect.aspectOf();
        // Uses the same slot order as handleCollectClick, since LikeClickClosure.run casts slot 0
        // to the holder and slot 1 to the join point.
        Object[] args = {this, joinPoint};
        apsect.handleNeedLogin(new LikeClickClosure(args).linkClosureAndJoinPoint(69648));
    }

    protected void showShareDialog() {
        // Needs a bound feed and a live context; otherwise no dialog opens.
        if (feedEntity == null || contextRef == null || contextRef.get() == null) {
            return;
        }

        ShareDialogBuilder.create(contextRef.get())
                .setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (callback != null) {
                            callback.setInteractionLocked(false);
                        }
                    }
                })
                .setShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        if (callback != null) {
                            callback.setInteractionLocked(true);
                        }
                    }
                })
                .setPingbackPage(PingbackConfig2.getViewPageInfo().getRpage(itemView))
                .setPingbackCe(PingbackConfig2.getViewPageInfo().getCe(itemView))
                .show(feedEntity);
    }

    protected void openAuthorPage() {
        if (feedEntity == null || feedEntity.weMedia == null) {
            return;
        }
        // uploaderId + "" turns the id into a string for startUserZone; block follow_area matches
        // the block that reportBlocks registers on the author row.
        UserZoneActivity.startUserZone(App.get(), feedEntity.weMedia.uploaderId + ""
                , PingbackConfig2.getViewPageInfo().getRpage(itemView), "follow_area", "image");
    }

    /**
     * Only stores the mode; the views change at the next bind, reset or onPlayFinished.
     */
    public void setVideoMode(boolean videoMode) {
        this.videoMode = videoMode;
    }

    @Override
    public void setAudioOnlyMode(boolean isAudioOnly) {
        // false is ignored, so a flag set earlier stays until showVideoLayout consumes it.
        if (isAudioOnly) {
            this.loadingPending = true;
        }
    }

    @Override
    public void onProgressUpdate(long progress, long duration) {
        // Video mode writes the elapsed time into audioTitleView and the total into
        // audioSubtitleView; the other mode drives the progress bar. Example: progress 65000 and
        // duration 180000 set max 180000 and progress 65000.
        if (videoMode) {
            inflateAudioView();
            if(audioSubtitleView != null) {
                audioSubtitleView.setText(DurationFormatter.format((int)duration));
            }
            if(audioTitleView != null) {
                audioTitleView.setText(DurationFormatter.format((int)progress));
            }
        } else {
            progressBar.setMax((int)duration);
            progressBar.setProgress((int)progress);
        }
    }

    @Override
    public void onPlayFinished(Object convo) {
        // playReady is set first so that applyVideoMode inside resetPlayback cannot show the
        // loading overlay, even with a pending request.
        playReady = true;
        resetPlayback();
    }

    protected void initGestures() {
        GestureDetector detector = new GestureDetector(App.get(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Pingbacks are sent only once playback is ready: rseat start after a stop, stop
                // otherwise.
                if (playReady) {
                    if(playStarted) {
                        new ClickPbParam(itemView)
                                .setBlock("main_area")
                                .setRseat("start")
                                .setContid(feedEntity == null ? null : String.valueOf(feedEntity.newsId))
                                .setParams(feedEntity == null ? null : feedEntity._getRecommendPbParams())
                                .send();
                    }else {
                        new ClickPbParam(itemView)
                                .setBlock("main_area")
                                .setRseat("stop")
                                .setContid(feedEntity == null ? null : String.valueOf(feedEntity.newsId))
                                .setParams(feedEntity == null ? null : feedEntity._getRecommendPbParams())
                                .send();
                    }
                }

                // A buffering holder asks for releasePlayer; otherwise the tap calls
                // handleScrollEnd.
                if (!paused) {
                    if (callback != null) {
                        callback.handleScrollEnd();
                    }
                } else {
                    if (callback != null) {
                        callback.releasePlayer();
                    }
                }
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap only collects, never uncollects, and goes through the same login
                // check as the button.
                if (feedEntity != null && !feedEntity.stored) {
                    handleCollectClick();
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Consume the down event so the detector receives the rest of the gesture
                return true;
            }
        });
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result decides whether the touch is consumed; because onDown
                // returns true, every down event is consumed.
                return detector != null && detector.onTouchEvent(event);
            }
        });
    }

    private void reportBlocks() {
        // Registers two pingback blocks with the same contid and recommend params: main_area on
        // the item view and follow_area on the author row.
        PingBackManager.getTracker().setBlock(PingBackManager.newBuilder()
                .put("block", "main_area")
                .put("contid", feedEntity == null ? "" : feedEntity.newsId)
                .putAll(feedEntity._getRecommendPbParams())
                .build(), itemView);
        PingBackManager.getTracker().setBlock(PingBackManager.newBuilder()
                .put("block", "follow_area")
                .put("contid", feedEntity == null ? "" : feedEntity.newsId)
                .putAll(feedEntity._getRecommendPbParams())
                .build(), wemediaLayout);
    }

    @Override
    public Context getContext() {
        // Returns null when no reference exists or the context has been collected.
        if (contextRef != null) {
            return contextRef.get();
        } else {
            return null;
        }
    }

    @Override
    public String getRpage() {
        // Both values are looked up from the item view's page info each time they are asked for.
        return PingbackConfig2.getViewPageInfo().getRpage(getItemView());
    }

    @Override
    public String getCe() {
        return PingbackConfig2.getViewPageInfo().getCe(getItemView());
    }

    @Override
    public void onDialogShow() {
        // Locks interaction while a login dialog is up; onDialogHide unlocks it.
        if (callback != null) {
            callback.setInteractionLocked(true);
        }
    }

    @Override
    public void onDialogHide() {
        if (callback != null) {
            callback.setInteractionLocked(false);
        }
    }
}
