/*
 * Subscribe button whose inflated content holds an icon and a text view; the content starts
 * disabled until setSubscribeState is called. A tap builds a join point and OnClickClosure and
 * hands them to ViewClickAspect.guardDebounceClick. Running the closure calls handleClick, which
 * flags an animation if the button is not yet selected, forwards the tap to the external listener,
 * and reports the click back to the aspect. When the caller then passes true to setSubscribeState,
 * a pending flag and a measured width start a sequence: an optional toast, a text fade-out, a
 * shrink to the button's height, the icon animation, then the done text and a bounce back to full
 * width.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import org.velreren.widget.R;

/**
 * Description: 订阅按钮
 */

public class SubscribeButton extends RelativeLayout implements View.OnClickListener {
    /**
     * Lottie asset loaded into the icon when the views are built; showNormalState swaps in the
     * gray variant below.
     */
    private static final String ANIM_SUBSCRIBE = "subscribe.json";
    private static final String ANIM_SUBSCRIBE_GRAY = "subscribe_gray.json";
    /**
     * 宽度变化动画时长
     */
    private static final int DURING_WIDTH_ANIMATION = 600;

    private View buttonView;
    private ImageView iconView;
    private TextView textView;
    private String normalText;
    private String doneText;
    /**
     * Width captured whenever subscribed state is set; the expand animation returns to it.
     */
    private int buttonWidth;
    /**
     * Holds the external listener, because setOnClickListener is overridden to store it here
     * instead of on this layout.
     */
    private OnClickListener clickListener;
    /**
     * Set by a tap on an unselected button or by setToAnima; cleared only when the shrink
     * animation actually starts.
     */
    private boolean pendingAnimation;
    private SubscribeAnimationListener animationListener;
    private String toastText;

    /**
     * 宽度变化
     */
    private ValueAnimator.AnimatorUpdateListener widthUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // The animated float is truncated to whole pixels, and requestLayout applies each
            // frame's width.
            float value = (float) valueAnimator.getAnimatedValue();
            buttonView.getLayoutParams().width = (int) value;
            buttonView.requestLayout();
        }
    };

    public SubscribeButton(Context context) {
        super(context);
        initViews();
    }

    public SubscribeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SubscribeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Changes only the background, text colour and icon animation; text and selected state are
     * left as they are.
     */
    public void showNormalState() {
        if (null != buttonView) {
            buttonView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_tickets_green));
        }
        if (null != textView) {
            textView.setTextColor(0xFF00BE06);
        }

        if (iconView instanceof LottieAnimationView) {
            ((LottieAnimationView) iconView).setAnimation(ANIM_SUBSCRIBE_GRAY, LottieAnimationView.CacheStrategy.None);
        }
    }

    public void setBackgroud(int resId) {
        if (null != buttonView) {
            buttonView.setBackgroundDrawable(getContext().getResources().getDrawable(resId));
        }
    }

    public void setTextColor(int color) {
        if (null != textView) {
            textView.setTextColor(color);
        }
    }

    /**
     * The texts are shown only on the next setSubscribeState or on completion of the subscribe
     * animation.
     */
    public void setTexts(String n, String d) {
        normalText = n;
        doneText = d;
    }

    /**
     * Returns the inner text view so callers can style it directly.
     */
    public TextView getTxt() {
        return textView;
    }

    public void setSelectedText(String t) {
        doneText = t;
    }

    public void setNormalText(String t) {
        normalText = t;
    }

    private void initViews() {
        // The fields are still null when the constructors call this, so the resource defaults
        // always load first and later setters override them.
        if (null == normalText) {
            normalText = getContext().getString(R.string.subscribe_txt_normal);
        }
        if (null == doneText) {
            doneText = getContext().getString(R.string.subscribe_txt_done);
        }
        if (null == toastText) {
            toastText = getContext().getString(R.string.subscirbe_txt_toast);
        }

        // If inflating the main layout or setting up the Lottie icon throws, a second layout is
        // inflated and its icon gets no animation.
        try {
            View contentView = inflate(getContext(), R.layout.layout_button_subscribe, null);
            // Content fills this layout and is centred horizontally.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            addView(contentView, layoutParams);
            iconView = contentView.findViewById(R.id.img_c);
            if (iconView instanceof LottieAnimationView) {
                ((LottieAnimationView) iconView).setAnimation(ANIM_SUBSCRIBE, LottieAnimationView.CacheStrategy.None);
            }
            // Kept hidden until playIconAnimation shows it.
            iconView.setVisibility(GONE);
            textView = contentView.findViewById(R.id.txt);
            buttonView = contentView;
            // Taps are taken on the inflated content, not on this outer layout.
            buttonView.setOnClickListener(this);
            // Disabled until setSubscribeState is first called.
            buttonView.setEnabled(false);

        } catch (Exception e) {
            e.printStackTrace();
            View contentView = inflate(getContext(), R.layout.layout_button_subscribe_1, null);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            addView(contentView, layoutParams);
            iconView = contentView.findViewById(R.id.img_c);
            iconView.setVisibility(GONE);
            textView = contentView.findViewById(R.id.txt);
            buttonView = contentView;
            buttonView.setOnClickListener(this);
            buttonView.setEnabled(false);
        }

    }

    /**
     * 设置点击事件
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener is only stored; it is reached through handleClick, which passes this button
        // rather than the tapped inner view.
        clickListener = l;
    }

    public void setButtonSize(int width, int height) {
        // Only the layout params are changed; the new size shows on the next layout pass.
        buttonView.getLayoutParams().width = width;
        buttonView.getLayoutParams().height = height;
    }

    // onClick aspect start
    private static JoinPoint.StaticPart ajc$staticPart = null;

    /** Aspect Oriented Programming 启动 **/
    static {
        // Builds the static join-point part once, when the class loads; every instance shares it.
        initPointcuts();
    }

    private static void initPointcuts() {
        // Describes the execution of onClick(View) so each click's join point carries that
        // signature.
        Factory factory =
                new Factory("SubscribeButton.java", SubscribeButton.class);
        ajc$staticPart =
                factory.makeSJP(
                        "method-execution",
                        factory.makeMethodSig(
                                "1", "onClick", "org.velreren.basecore.widget.SubscribeButton", "android.view.View", "v", "", "void"),
                        146);
    }

    @Override
    public void onClick(View v) {
        // A fresh join point per tap, with this button as both this and target and the tapped view
        // as argument.
        JoinPoint joinPoint = Factory.makeJP(ajc$staticPart, this, this, v);
        // The state array order {button, view, joinPoint} must match the casts in
        // OnClickClosure.run.
        ViewClickAspect.getInstance().guardDebounceClick(new OnClickClosure(new Object[]{
                this, v, joinPoint
        }).linkClosureAndJoinPoint(69648));
    }

    static final void handleClick(SubscribeButton view, View v, JoinPoint thisJoinPoint) {
        // The finally block reports the click to the aspect even when the listener throws.
        try {
            // Only a tap while unsubscribed queues the animation, so unsubscribing switches back
            // without animating.
            if (!view.buttonView.isSelected()) {
                view.pendingAnimation = true;
            }
            if (null != view.clickListener) {
                view.clickListener.onClick(view);
            }
        } finally {
            ViewClickAspect.getInstance().onViewClick(thisJoinPoint);
        }
    }
    // onClick aspect end

    public void setToAnima(boolean isToAnima) {
        // Lets callers queue or cancel the animation without a tap; setSubscribeState consumes it.
        pendingAnimation = isToAnima;
    }

    /**
     * 设置toast文案
     */
    public void setToastText(String text) {
        toastText = text;
    }

    /**
     * Enables the button in every case. Subscribing animates only if an animation is pending and
     * the width is already measured; at width 0 the done state is shown at once and the pending
     * flag stays set.
     */
    public void setSubscribeState(boolean isSubscribed) {
        buttonView.setEnabled(true);
        if (isSubscribed) {
            // Recorded even when no animation runs, so it always matches the last subscribed
            // layout.
            buttonWidth = buttonView.getWidth();
            if (pendingAnimation && buttonWidth > 0) {
                pendingAnimation = false;
                animateWidth();
            } else {
                buttonView.setSelected(true);
                textView.setText(doneText);
                textView.setAlpha(1);
            }
        } else {
            buttonView.setSelected(false);
            textView.setText(normalText);
            textView.setAlpha(1);
        }
    }

    /**
     * 文本淡出动画
     */
    private void fadeOutText() {
        // The fade takes 300 ms, half the 600 ms width animation.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(textView, "alpha",
                new float[]{1f, 0f});
        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }

    private void fadeInText() {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(textView, "alpha",
                new float[]{0f, 1f});
        alphaAnimator.setDuration(300);
        alphaAnimator.start();
    }

    /**
     * 订阅后按钮收缩的动画
     */
    private void animateWidth() {
        //未设置提示文本时不弹toast
        if (!TextUtils.isEmpty(toastText)) {
            // The toast is shown as the shrink starts.
            ToastUtil2.showToast(getContext(), toastText);
        }
        fadeOutText();
        // Blocks taps while animating; the expand animation's end listener enables the button
        // again.
        buttonView.setEnabled(false);

        // Shrinking to the height makes the button square. With width 300 and height 100 the width
        // runs 300 → 80 → 120 → 90 → 100 over 600 ms.
        float minWidth = buttonView.getHeight();
        ValueAnimator anim = ValueAnimator.ofFloat(buttonWidth, 0.8f * minWidth, 1.2f * minWidth, 0.9f * minWidth, minWidth).setDuration(DURING_WIDTH_ANIMATION);
        anim.addUpdateListener(widthUpdateListener);
        anim.start();

        // The delay is 600 / 3 * 2 = 400 ms in integer arithmetic, so the icon starts before the
        // shrink finishes.
        iconView.postDelayed(new Runnable() {
            @Override
            public void run() {
                playIconAnimation();
            }
        }, DURING_WIDTH_ANIMATION / 3 * 2);
    }

    /**
     * 播放订阅动画
     */
    private void playIconAnimation() {
        // Without a Lottie icon nothing plays, but the same 600 ms wait still happens before the
        // button expands again.
        if (iconView instanceof LottieAnimationView) {
            iconView.setVisibility(VISIBLE);
            try {
                ((LottieAnimationView) iconView).playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The icon is hidden and the button expands 600 ms after the icon starts, about 1000
            // ms after the shrink began.
            iconView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iconView.setVisibility(GONE);
                    showSubscribedState();
                }
            }, DURING_WIDTH_ANIMATION);
        } else {
            iconView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    iconView.setVisibility(GONE);
                    showSubscribedState();
                }
            }, DURING_WIDTH_ANIMATION);
        }

    }

    private void showSubscribedState() {
        // The done text is set while the text is still faded out; onSubscribed runs before it
        // fades back in.
        buttonView.setSelected(true);
        textView.setText(doneText);
        if (null != animationListener) {
            animationListener.onSubscribed(buttonView, textView);
        }
        fadeInText();

        float minWidth = buttonView.getHeight();
        // With height 100 and a stored width of 300 the width runs 100 → 330 → 285 → 315 → 300.
        ValueAnimator anim = ValueAnimator.ofFloat(minWidth, 1.1f * buttonWidth, 0.95f * buttonWidth, 1.05f * buttonWidth, buttonWidth).setDuration(DURING_WIDTH_ANIMATION);
        anim.addUpdateListener(widthUpdateListener);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Taps are accepted again and the exact stored width is applied, so the last
                // truncated frame cannot leave it off.
                buttonView.setEnabled(true);
                buttonView.getLayoutParams().width = buttonWidth;
                buttonView.requestLayout();
                if (null != animationListener) {
                    // The animation listener is never attached to an animator; only this
                    // onAnimationEnd call and onSubscribed reach it.
                    animationListener.onAnimationEnd(animation);
                }
            }
        });
        anim.start();
    }

    /**
     * 订阅状态动画监听
     */
    public static abstract class SubscribeAnimationListener extends AnimatorListenerAdapter {
        /**
         * Called when the text switches to the done text, before it fades in and the width is
         * restored.
         */
        public void onSubscribed(View bgView, TextView textView) {
        }
    }

    public void setSubscribeAnimationListen(SubscribeAnimationListener listener) {
        // Replaces any earlier listener; null stops both callbacks.
        animationListener = listener;
    }

}
