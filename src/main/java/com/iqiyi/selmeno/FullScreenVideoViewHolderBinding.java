/*
 * Looks up every view FeedViewHolder2 needs in the item view, stores each one in a holder field,
 * and wires click listeners that forward to the holder's onClick and onListenClick. The
 * constructor must run before the holder touches any of those fields. unbind reverses it by
 * nulling the fields and removing the five listeners, and a second unbind throws because the first
 * one clears target.
 */
package com.iqiyi.selmeno;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.SingleOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.drawee.view.SimpleDraweeView;

public class FullScreenVideoViewHolderBinding implements Unbinder {
    /**
     * Cleared by unbind; a null target means the bindings are already gone.
     */
    private FeedViewHolder2 target;

    /**
     * These clickable views are kept only so unbind can detach their listeners; collectView here
     * is the fl_collect frame, not the holder's iv_collect favorite button.
     */
    private View wemediaLayoutView;
    private View listenView;
    private View likeView;
    private View collectView;
    private View shareView;

    @UiThread
    public FullScreenVideoViewHolderBinding(FeedViewHolder2 target, View source) {
        this.target = target;

        // Each lookup fails with the quoted description if the id is missing or the view has the
        // wrong type.
        target.coverView = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", BlurDraweeView.class);
        target.coverFrame = Utils.findRequiredView(source, R.id.fl_cover, "field 'flCover'");
        target.wemediaNameView = Utils.findRequiredViewAsType(source, R.id.tv_wemedia, "field 'tvWemedia'", TextView.class);
        target.wemediaAvatarView = Utils.findRequiredViewAsType(source, R.id.iv_wemdeia, "field 'ivWemedia'", SimpleDraweeView.class);
        target.titleView = Utils.findRequiredViewAsType(source, com.iqiyi.userzone.R.id.tv_title, "field 'tvTitle'", TextView.class);
        // ll_wemedia is both a field and a click target, so it is looked up once and then cast.
        View wemediaLayoutView = Utils.findRequiredView(source, R.id.ll_wemedia, "field 'llWemedia' and method 'onClick'");
        target.wemediaLayout = Utils.castView(wemediaLayoutView, R.id.ll_wemedia, "field 'llWemedia'", ViewGroup.class);
        this.wemediaLayoutView = wemediaLayoutView;
        // Clicks on the author row go to onClick, which opens the author page.
        wemediaLayoutView.setOnClickListener(new SingleOnClickListener(){
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        target.likeCountView = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
        target.topLayout = Utils.findRequiredView(source, com.iqiyi.userzone.R.id.rl_top, "field 'rlTop'");
        target.playIconView = Utils.findRequiredViewAsType(source, R.id.iv_play_icon, "field 'ivPlayIcon'", ImageView.class);
        target.likeIconView = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
        target.collectView = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", FavoriteButton.class);
        // iv_listen likewise serves as both the listen icon field and the onListenClick target.
        View listenView = Utils.findRequiredView(source, R.id.iv_listen, "field 'ivListen' and method 'onListenClick'");

        target.listenIconView = Utils.castView(listenView, R.id.iv_listen, "field 'ivListen'", ImageView.class);
        this.listenView = listenView;
        listenView.setOnClickListener(new SingleOnClickListener(){
            @Override
            public void doClick(View clicked) {
                target.onListenClick(clicked);
            }
        });

        target.listenTextView = Utils.findRequiredViewAsType(source, R.id.tv_listen, "field 'tvListen'", TextView.class);
        target.subscribeView = Utils.findRequiredViewAsType(source, R.id.tv_subscribe, "field 'tvSubscribe'", SubscribeView.class);
        target.audioStub = Utils.findRequiredViewAsType(source, R.id.vs_audio, "field 'vsAudio'", ViewStub.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.vg_loading, "field 'vgloading'", ViewGroup.class);
        target.loadingTextView = Utils.findRequiredViewAsType(source, R.id.tv_loading, "field 'tvLoading'", TextView.class);
        target.loadingIconView = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.flowerAnimView = Utils.findRequiredViewAsType(source, R.id.lav_send_flower, "field 'lavSendFlower'", LottieAnimationView.class);

        // The like, collect and share frames are click targets only; all three forward to onClick,
        // which tells them apart by id.
        this.likeView = Utils.findRequiredView(source, R.id.fl_like, "method 'onClick'");
        likeView.setOnClickListener(new SingleOnClickListener()  {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        collectView = Utils.findRequiredView(source, R.id.fl_collect, "method 'onClick'");
        collectView.setOnClickListener(new SingleOnClickListener()  {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

        shareView = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
        shareView.setOnClickListener(new SingleOnClickListener()  {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });

    }
    @Override
    @CallSuper
    public void unbind() {
        FeedViewHolder2 target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields so that a repeated call hits the exception above.
        this.target = null;

        target.coverView = null;
        target.coverFrame = null;
        target.wemediaNameView = null;
        target.wemediaAvatarView = null;
        target.titleView = null;
        target.wemediaLayout = null;
        target.likeCountView = null;
        target.topLayout = null;
        target.playIconView = null;
        target.likeIconView = null;
        target.collectView = null;
        target.listenIconView = null;
        target.listenTextView = null;

        target.subscribeView = null;
        target.audioStub = null;
        target.loadingLayout = null;
        target.loadingTextView = null;
        target.loadingIconView = null;
        target.progressBar = null;
        target.flowerAnimView = null;

        // Detaching the listeners stops later clicks from reaching the released holder.
        this.wemediaLayoutView.setOnClickListener(null);
        this.wemediaLayoutView = null;
        this.listenView.setOnClickListener(null);
        this.listenView = null;
        this.likeView.setOnClickListener(null);
        this.likeView = null;
        this.collectView.setOnClickListener(null);
        this.collectView = null;
        this.shareView.setOnClickListener(null);
        this.shareView = null;
    }
}
