/*
 * Builds and binds the header of a profile page: avatar, name, fan count, brief, and either a
 * follow button or an arrow. bindProfile fills the views from the profile's entity and sets up the
 * embedded SubscribeView with the profile task id and click logging. A click on the header goes
 * through the click aspect's around advice via UserZoneHeaderClickClosure into onClickBody, which
 * acts only on the user's own profile. The root view has no parent until the caller adds the
 * result of getView to a layout.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iqiyi.selmeno.pingback.params.ClickPbParam;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;
import com.iqiyi.userzone.R;

import venus.ProfileEntity;
import venus.WeMediaEntity;

/**
 * 个人空间的头布局
 */
public class UserZoneHeader implements View.OnClickListener {

    /**
     * Static join point for onClick, built once so that each click only creates its own JoinPoint.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;

    // 头像View
    SimpleDraweeView avatarView;
    // 名称
    TextView nameView;
    // 粉丝
    TextView fansView;
    // 简介
    TextView briefView;
    // 关注按钮
    SubscribeView subscribeView;
    //更多操作按钮
    ImageView arrowView;
    // 根布局
    View rootView;

    BaseFragment host;
    ProfileEntity profile;

    static {
        initStaticParts();
    }

    // 为 onClick 织入的切面准备静态连接点
    private static void initStaticParts() {
        Factory factory = new Factory("UserZoneHeader.java", UserZoneHeader.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.userzone.view.UserZoneHeader", "android.view.View", "v", "", "void"),
                104);
    }

    public UserZoneHeader(BaseFragment base) {
        host = base;
        // Inflated without a parent, so layout params come from whatever container the caller adds
        // it to.
        rootView = View.inflate(host.getContext(), R.layout.fragment_user_info_header, null);
        avatarView = rootView.findViewById(R.id.iv_user_Avatar);
        nameView = rootView.findViewById(R.id.tv_user_name);
        fansView = rootView.findViewById(R.id.tv_user_fans);
        briefView = rootView.findViewById(R.id.tx_user_brief);
        subscribeView = rootView.findViewById(R.id.tv_subscribe);
        arrowView = rootView.findViewById(R.id.ic_mine_space_arrow_right);
        // The whole header is clickable; what a click does depends on whether the profile is the
        // viewer's own.
        rootView.setOnClickListener(this);
    }

    public View getView() {
        return rootView;
    }

    public void bindProfile(ProfileEntity profile) {
        // The profile is stored first, so clicks see it even when the entity is null and binding
        // stops early, leaving earlier values on screen.
        this.profile = profile;
        WeMediaEntity weMedia = profile.weMedia;
        if (weMedia == null) {
            return;
        }
        // An empty avatar URL leaves the previous image in place.
        if (!TextUtils.isEmpty(weMedia.avatarImageUrl)) {
            avatarView.setImageURI(weMedia.avatarImageUrl);
        } else {
            if (!TextUtils.isEmpty(weMedia.avatarImageUrl)) {
                avatarView.setImageURI(weMedia.avatarImageUrl);
            }
        }

        // 名称
        nameView.setText(weMedia.nickName);

        // 粉丝数
        String numFmt = host.getResources().getString(R.string.user_center_fans_count);
        // Resource label followed by the formatted count, with no separator added here.
        String fansText = numFmt + CountFormatter.formatCount(weMedia.fansCount, "");
        fansView.setText(fansText);

        // An empty brief hides the line instead of showing a bare label.
        if (!TextUtils.isEmpty(weMedia.brief)) {
            briefView.setVisibility(View.VISIBLE);
            briefView.setText("简介:" + weMedia.brief);
        } else {
            briefView.setVisibility(View.GONE);
        }

        // 判断是我的空间还是他人空间
        if (profile.isGuest) {
            // A guest is viewing someone else's space, so the follow button shows and the arrow
            // hides; in one's own space it is the reverse.
            arrowView.setVisibility(View.GONE);
            subscribeView.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            subscribeView.setVisibility(View.GONE);
        }
        // 配置关注按钮
        subscribeView.setTaskId(SubscribeView.TASK_PROFILE_SUBSCRIBE);
        subscribeView.setWeMediaBeanAndUpdateView(weMedia);
        // Each bind sets a new listener that only sends click logs and doesn't touch the follow
        // request.
        subscribeView.setSubscribeViewClickListener(new SubscribeView.SubscribeListener() {
            @Override
            public void onFollow(WeMediaEntity weMedia) {
                // Each log uses the page, block and rseat given here, plus the host fragment's ce.
                if (host != null) {
                    //关注
                    new ClickPbParam("profile")
                            .setBlock("file_area")
                            .setRseat("follow")
                            .setCe(host.getCe())
                            .send();
                }
            }

            @Override
            public void onUnfollow(WeMediaEntity weMedia) {
                //取关
                if (host != null) {
                    new ClickPbParam("profile")
                            .setBlock("file_area")
                            .setRseat("unfollow")
                            .setCe(host.getCe())
                            .send();
                }
            }
        });
    }

    /**
     * Runs inside the click aspect. Before a profile is bound, or on a guest profile, it returns;
     * on the user's own profile it calls PassportAgent.nav(4) and sends a click log. afterClick is
     * in finally, so it runs on every exit, the early return included.
     */
    static final void onClickBody(UserZoneHeader header, View v, JoinPoint joinPoint) {
        try {
            // 仅在自己的空间中响应点击
            if (header.profile == null || header.profile.isGuest) {
                return;
            }
            if (header.host != null) {
                PassportAgent.getInstance().nav(4);
                new ClickPbParam("mine")
                        .setBlock("file_area")
                        .setRseat("file_area")
                        .setCe(header.host.getCe())
                        .send();
            }
        } finally {
            ViewClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        ViewClickAspect clickAspect = ViewClickAspect.aspectOf();
        Object[] state = {this, v, joinPoint};
        // The closure carries this header, the View and the join point; onClickBody runs only if
        // aroundClick proceeds with it.
        clickAspect.aroundClick(new UserZoneHeaderClickClosure(state).linkClosureAndJoinPoint(69648));
    }

}
