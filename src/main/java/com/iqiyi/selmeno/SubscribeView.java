/*
 * Follow/unfollow button that shows the followed or unfollowed text, swaps to a progress bar while
 * a request is pending, and keeps in sync through EventBus. A click hands a closure to
 * LoginApsect.handleNeedLogin; when that closure runs it calls onClickWithLogin, which wraps
 * onClickBody in the click aspect's around advice. onClickBody notifies the SubscribeListener and
 * asks UserZoneFollowHelper to follow or unfollow. The result comes back later as FollowEvent or
 * FollowUpdateEvent, which updates weMedia, posts a WeMediaHolder so other buttons for the same
 * uploader update, and hides the loading state. Events reach the view only while it is attached.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.iqiyi.passportsdkagent.aspect.LoginApsect;
import com.iqiyi.passportsdkagent.aspect.LoginParamProviderWithShowHide;
import com.iqiyi.passportsdkagent.aspect.NeedLogin;
import com.iqiyi.passportsdkagent.client.ui.LoginDialog;
import com.iqiyi.userzone.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.teldetix.android.widgets.TextToast;

import venus.WeMediaEntity;

/**
 * 关注按钮。
 */
public class SubscribeView extends RelativeLayout implements View.OnClickListener, LoginParamProviderWithShowHide {

    /**
     * Task ids mark which screen started a request; a result toast is shown only by the view whose
     * taskId matches the event's.
     */
    public static final int TASK_FEED_SUBSCRIBE = 700001;
    public static final int TASK_PROFILE_SUBSCRIBE = 700002;
    public static final int TASK_OTHER_SUBSCRIBE = 700003;

    /**
     * Static join point describing onClick, built once in the static initializer and used to
     * create a JoinPoint on each click.
     */
    private static JoinPoint.StaticPart clickStaticPart = null;

    Context context;
    AppCompatTextView subscribeText;
    ProgressBar loadingBar;

    int textSize;
    int progressBarWidth;
    int progressBarHeight;

    boolean hideAfterFollowed;

    int taskId;
    /**
     * Fallback in pixels for text size and progress bar width and height when the layout leaves an
     * attribute out.
     */
    final public int defaultSize = 13;
    SubscribeListener subscribeListener;
    private WeMediaEntity weMedia;
    FollowStateChangeListener followStateListener;
    //登录相关
    LoginDialog.LoginShowOrHideInterface loginShowOrHideListener;

    static {
        initStaticParts();
    }

    // 为 onClick 织入的切面准备静态连接点
    private static void initStaticParts() {
        Factory factory = new Factory("SubscribeView.java", SubscribeView.class);
        clickStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.iqiyi.userzone.view.SubscribeView", "android.view.View", "view", "", "void"),
                153);
    }

    /**
     * Called just before the request is sent, for side work such as logging; it has no say in
     * whether the request is made.
     */
    public interface SubscribeListener {
        /**
         * 关注操作
         */
        void onFollow(WeMediaEntity weMedia);

        /**
         * 取消关注操作
         */
        void onUnfollow(WeMediaEntity weMedia);
    }

    /**
     * When set, the view hides itself once followed and shows itself again once unfollowed; when
     * unset, visibility is left alone.
     */
    public void setVisibilityGoneAfterFollowed(boolean hideAfterFollowed) {
        this.hideAfterFollowed = hideAfterFollowed;
    }

    public void setSubscribeViewClickListener(SubscribeListener subscribeListener) {
        this.subscribeListener = subscribeListener;
    }

    public SubscribeView(Context context) {
        super(context);
        init(context, null);
    }

    public SubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SubscribeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void readStyledAttributes(Context context, AttributeSet attrs) {
        // With the one-argument constructor attrs is null, so this returns early and textSize and
        // the bar size stay 0 rather than defaultSize.
        if (context == null || attrs == null) {
            return;
        }
        // getDimension gives pixels and the cast truncates, so 13.6 px becomes 13.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SubscribeView);
        textSize = (int) typedArray.getDimension(R.styleable.SubscribeView_subscribe_text_size, defaultSize);
        progressBarWidth = (int) typedArray.getDimension(R.styleable.SubscribeView_subscribe_progress_bar_width, defaultSize);
        progressBarHeight = (int) typedArray.getDimension(R.styleable.SubscribeView_subscribe_progress_bar_height, defaultSize);
        typedArray.recycle();
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    /**
     * The entity is stored even when null, and then clicks do nothing; a non-null entity sets the
     * text, and maybe the visibility, from its followed flag.
     */
    public void setWeMediaBeanAndUpdateView(WeMediaEntity weMedia) {
        this.weMedia = weMedia;
        if (weMedia == null) {
            return;
        }
        if (weMedia.followed) {
            updateFollowState(true);
        } else {
            updateFollowState(false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registering on attach and unregistering on detach keeps a detached view from getting
        // events and from being held by the bus.
        EventBusHolder.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHolder.unregister(this);
    }

    void init(Context context, AttributeSet attrs) {
        this.context = context;
        // Attributes must be read before initView, because initView applies textSize and the bar
        // size.
        readStyledAttributes(context, attrs);
        initView(context);
    }

    void initView(Context context) {
        inflate(context, R.layout.view_subscribe, this);
        subscribeText = findViewById(R.id.actv_subscribe);
        loadingBar = findViewById(R.id.pb_loading);
        // Size is given in raw pixels because textSize came from getDimension.
        subscribeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        LayoutParams layoutParams = (LayoutParams) loadingBar.getLayoutParams();
        layoutParams.height = progressBarHeight;
        layoutParams.width = progressBarWidth;
        loadingBar.setLayoutParams(layoutParams);
        // The whole layout is the click target, not only the text.
        setOnClickListener(this);
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Selected means followed. The text is switched and made visible, but the progress bar is
        // not touched, so hideLoading is still needed to remove it.
        super.setSelected(isSelected);
        if (isSelected) {
            subscribeText.setText("已关注");
        } else {
            subscribeText.setText("关注");
        }
        subscribeText.setVisibility(VISIBLE);
    }

    /**
     * Does the real click work inside the click aspect's around advice. With no entity it does
     * nothing; otherwise it shows loading and decides by the current followed flag, where followed
     * leads to unfollow. The flag itself changes only when the result event arrives. afterClick
     * sits in finally so the aspect hears that the click ended even if a listener throws.
     */
    static final void onClickBody(SubscribeView subscribeView, View v, JoinPoint joinPoint) {
        try {
            //判断存在被关注的人才执行接口
            if (subscribeView.weMedia != null) {
                //更新为loading状态
                subscribeView.showLoading();
                if (subscribeView.weMedia.followed) {
                    if (subscribeView.subscribeListener != null) {
                        subscribeView.subscribeListener.onUnfollow(subscribeView.weMedia);
                    }
                    UserZoneFollowHelper.unfollowUser(subscribeView.taskId, subscribeView.weMedia.uploaderId);
                } else {
                    if (subscribeView.subscribeListener != null) {
                        subscribeView.subscribeListener.onFollow(subscribeView.weMedia);
                    }
                    UserZoneFollowHelper.followUser(subscribeView.taskId, subscribeView.weMedia.uploaderId);
                }
            }
        } finally {
            ViewClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    /**
     * Runs when the login closure is run; it packs the same view, clicked View and join point
     * again so the click aspect's around advice can run onClickBody.
     */
    static final void onClickWithLogin(SubscribeView subscribeView, View v, JoinPoint joinPoint) {
        ViewClickAspect clickAspect = ViewClickAspect.aspectOf();
        Object[] state = {subscribeView, v, joinPoint};
        clickAspect.aroundClick(new SubscribeViewClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    @Override
    @NeedLogin(rseat = "follow", value = 1)
    public void onClick(View v) {
        // The join point records this view as both this and target, with the clicked View as its
        // argument.
        JoinPoint joinPoint = Factory.makeJP(clickStaticPart, this, this, v);
        LoginApsect loginApsect = LoginApsect.aspectOf();
        Object[] state = {this, v, joinPoint};
        // Following goes ahead only if handleNeedLogin runs the closure; nothing else happens
        // here.
        loginApsect.handleNeedLogin(new SubscribeViewLoginClosure(state).linkClosureAndJoinPoint(69648));
    }

    void showLoading() {
        loadingBar.setVisibility(VISIBLE);
        subscribeText.setVisibility(GONE);
    }

    void hideLoading() {
        loadingBar.setVisibility(GONE);
        subscribeText.setVisibility(VISIBLE);
    }

    void showToastForTask(int taskId, String toastMsg) {
        // Only the view that started the request shows the toast, so several buttons for the same
        // uploader don't all toast.
        if (taskId != this.taskId) {
            return;
        }
        TextToast.showShortToast(context, toastMsg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowEvent(FollowEvent event) {
        if (event.success) {
            if (event.data == null || weMedia == null || (event.followTime) != weMedia.uploaderId) {
                return;
            }
            if (event.data.result) {
                // The shared entity is changed before the broadcast so every receiver sees
                // followed as true.
                weMedia.followed = true;
                //发送被关注消息
                EventBusHolder.post(new WeMediaHolder(weMedia));
                //更新状态并通知观察者
                updateFollowState(true);
                showToastForTask(event.taskId, "关注成功");
                if (followStateListener != null) {
                    followStateListener.onFollowStateChanged(true);
                }
            } else {
                showToastForTask(event.taskId, "关注失败");
            }
        } else {
            showToastForTask(event.taskId, "关注失败");
        }
        // A failed event skips the uploader check, so every attached view hides its loading bar
        // then, though only the one with the matching taskId shows a toast.
        hideLoading();
    }

    /**
     * Visibility changes only when hideAfterFollowed is set; the selected state and text are
     * updated in both branches.
     */
    void updateFollowState(boolean followed) {
        if(followed){
            if (hideAfterFollowed) {
                setVisibility(GONE);
            }
            setSelected(followed);
        }else{
            if (hideAfterFollowed) {
                setVisibility(VISIBLE);
            }
            setSelected(followed);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnfollowEvent(FollowUpdateEvent event) {
        if (event.success) {
            if (event.data == null || weMedia == null || (event.timestamp) != weMedia.uploaderId) {
                return;
            }
            if (event.data.result) {
                weMedia.followed = false;
                //发送关注状态变化消息
                EventBusHolder.post(new WeMediaHolder(weMedia));
                //更新状态并通知观察者
                updateFollowState(false);
                showToastForTask(event.taskId, "解除关注");
                if (followStateListener != null) {
                    followStateListener.onFollowStateChanged(false);
                }
            } else {
                showToastForTask(event.taskId, "取消关注失败");
            }
        } else {
            showToastForTask(event.taskId, "取消关注失败");
        }
        hideLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowingStateChangedEvent(WeMediaHolder event) {
        // This class posts the event itself after a successful follow or unfollow, so the sender
        // also gets its own broadcast and applies again the state it already set.
        if (event != null && event.weMedia != null && weMedia != null) {
            //只处理同一作者的状态变化
            if (event.weMedia.uploaderId == weMedia.uploaderId) {
                updateFollowState(event.weMedia.followed);
            }
        }
    }

    public void setOnFollowStateChangeListener(FollowStateChangeListener followStateChangeListener) {
        this.followStateListener = followStateChangeListener;
    }

    public interface FollowStateChangeListener {
        void onFollowStateChanged(boolean followed);
    }

    @Override
    public String getRpage() {
        //获取统计所需属性
        ViewPageInfo pageInfo = PingbackConfig2.getViewPageInfo();
        return pageInfo.getRpage(this);
    }

    @Override
    public String getCe() {
        //获取统计所需属性
        ViewPageInfo pageInfo = PingbackConfig2.getViewPageInfo();
        return pageInfo.getCe(this);
    }

    public void setLoginShowOrHideListener(LoginDialog.LoginShowOrHideInterface loginShowOrHideListener) {
        this.loginShowOrHideListener = loginShowOrHideListener;
    }

    @Override
    public void onDialogShow() {
        // Forwarded to an optional listener so a host can react when the login dialog shows or
        // hides; with no listener it has no effect.
        if(loginShowOrHideListener != null){
            loginShowOrHideListener.onLoginShow();
        }
    }

    @Override
    public void onDialogHide() {
        if(loginShowOrHideListener != null){
            loginShowOrHideListener.onLoginHide();
        }
    }
}
