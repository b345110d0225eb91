/*
 * Shows one followed account in a list row (avatar, name, description, subscribe button) and opens
 * that account's user page when the avatar, name or description is tapped. bind stores the entity,
 * fills the views, and sets follow and unfollow callbacks that each send a "mine" click pingback
 * for block follow_area. onClick does not run the click body itself: it builds a join point from
 * the static part prepared at class load, packs holder, view and join point into a
 * FollowingClickInvoker and hands that to ViewClickAspect.aroundClick. openUserPage is the body
 * that closure runs, and its finally block reports afterClick whether or not starting the page
 * throws.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.DraweeView;
import com.iqiyi.App;
import com.iqiyi.selmeno.pingback.params.ClickPbParam;
import com.iqiyi.userzone.R;

import venus.WeMediaEntity;

public class FollowingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Set once by the static initializer; every onClick builds its join point from this shared
     * description.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    WeMediaEntity weMedia;

    public TextView nameView;

    public TextView descView;

    public DraweeView avatarView;

    public SubscribeView subscribeButton;

    Context context;

    static {
        initStaticParts();
    }

    // Describes onClick for the click aspect.
    private static void initStaticParts() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("FollowingViewHolder.java", FollowingViewHolder.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.userzone.view.FollowingViewHolder", "android.view.View", "v", "",
                "void"), 71);
    }

    public FollowingViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        avatarView = (DraweeView) itemView.findViewById(R.id.dv_user_photo);
        nameView = (TextView) itemView.findViewById(R.id.tv_user_name);
        descView = (TextView) itemView.findViewById(R.id.tv_user_desc);
        subscribeButton = (SubscribeView) itemView.findViewById(R.id.tv_subscribe);
    }

    public void bind(WeMediaEntity weMediaEntity) {

        // Assigned before the null check, so a null entity replaces the previous one while the
        // views keep whatever they showed before.
        this.weMedia = weMediaEntity;
        if (weMediaEntity == null) {
            return;
        }

        avatarView.setImageURI(Uri.parse(weMediaEntity.avatarImageUrl));
        nameView.setText(weMediaEntity.nickName);
        descView.setText(weMediaEntity.brief);
        subscribeButton.setWeMediaBeanAndUpdateView(weMediaEntity);
        subscribeButton.setTaskId(700003);
        // A new listener is set on each bind, so a recycled holder reports pingbacks for its
        // current button only.
        subscribeButton.setSubscribeViewClickListener(new SubscribeView.SubscribeListener() {
            @Override
            public void onFollow(WeMediaEntity weMediaEntity) {
                new ClickPbParam("mine")
                .setBlock("follow_area")
                .setRseat("follow")
                .setCe(PingbackConfig2.getViewPageInfo().getCe(subscribeButton))
                .send();
            }

            @Override
            public void onUnfollow(WeMediaEntity weMediaEntity) {
                new ClickPbParam("mine")
                .setBlock("follow_area")
                .setRseat("unfollow")
                .setCe(PingbackConfig2.getViewPageInfo().getCe(subscribeButton))
                .send();
            }
        });
        // The three text and image views share this holder as listener, so any of them leads to
        // the same user page.
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        descView.setOnClickListener(this);

    }

    static final void openUserPage(FollowingViewHolder holder, View v, JoinPoint joinPoint) {
        try {
            // The uploader id is turned into a string by concatenation; the remaining arguments
            // are passed as empty strings.
            UserZoneActivity.startUserZone(App.get(),
                    holder.weMedia.uploaderId + "", "", "", "");
        } finally {
            // In finally so the aspect hears about the end of the click even when starting the
            // page fails.
            ViewClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    // The click body runs through the click aspect's around advice.
    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        // Linking ties the closure to the join point so the advice can proceed into openUserPage
        // through FollowingClickInvoker.run.
        aspect.aroundClick(new FollowingClickInvoker(state).linkClosureAndJoinPoint(69648));
    }
}
