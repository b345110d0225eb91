/*
 * A subscribe toggle that wraps an inflated sub-layout (a text, a hidden image and a clickable
 * area) and animates the switch to the subscribed state. Clicks on the clickable area reach
 * onClick, which routes them through ViewClickAspect.aroundClick and a SubscribeClickClosure into
 * dispatchClick. dispatchClick records a pending subscribe when the area is not selected and
 * forwards the click to the listener stored by setOnClickListener. The caller then reports the
 * result with setSubscribeState, and the area stays disabled until that first call. If the result
 * is selected, a subscribe is pending and the button has been laid out, a timed sequence runs:
 * toast, text fade, Lottie animation, then the final green state.
 */
package com.iqiyi.selmeno;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import org.velreren.widget.R;

public class FilmSubscribeButton extends RelativeLayout implements View.OnClickListener{
    /**
     * Receives the clicks on the inner clickable view; nothing is attached to this layout itself.
     */
    private View.OnClickListener clickListener;
    private static final String SUBSCRIBE_ANIMATION_FILE = "sub.json";
    /**
     * Built once in the static block; it describes onClick(View) as a method-execution join point
     * and is reused for every click.
     */
    private static JoinPoint.StaticPart onClickStaticPart = null;

    private String normalText, selectedText, toastText;
    private TextView textView;
    private ImageView imageView;
    private View clickableView;
    private int buttonWidth;
    /**
     * Set by dispatchClick when a click happens in the unselected state. setSubscribeState(true)
     * consumes it to choose the animated path over the immediate one.
     */
    private boolean pendingSubscribeDone;

    static {
        initJoinPoints();
    }

    // 构建onClick方法的切点静态信息
    private static void initJoinPoints() {
        Factory factory;
        onClickStaticPart = (factory = new Factory("FilmSubscribeButton.java", FilmSubscribeButton.class))
                .makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "org.velreren.basecore.widget.FilmSubscribeButton", "android.view.View", "v", "",
                "void"), 126);
    }

    public FilmSubscribeButton(Context context) {
        super(context);
        initViews();
    }

    public FilmSubscribeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FilmSubscribeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * 设置订阅按钮主背景色
     */
    public void setBackgroud(int drawableRes){
        if (null != clickableView) {
            clickableView.setBackgroundDrawable(getContext().getResources()
                    .getDrawable(drawableRes));
        }
    }

    /**
     * 设置订阅标题文字颜色
     */
    public void setTextColor(int color) {
        if (null != textView) {
            textView.setTextColor(color);
        }
    }

    /**
     * 设置文字
     */
    public void setButtonTexts(String noramlstring, String selstring){
        this.normalText = noramlstring;
        this.selectedText = selstring;
    }
    
    public TextView getTxt(){
        return textView;
    }
    
    /**
     * 设置选中状态文字
     */
    public void setSelectedText(String str){
        this.selectedText = str;
    }
    /**
     * 设置未选中状态文字
     */
    public void setNormalText(String str){
        this.normalText = str;
    }
    
    private void initViews(){
        // All three fields are still null when the constructors call this, so the string resources
        // always fill them here; the setters replace them later.
        if (normalText == null) {
            normalText = getContext().getString(R.string.subscribe_txt_normal);
        }
        if (selectedText == null) {
            selectedText = getContext().getString(R.string.subscribe_txt_done);
        }
        if (toastText == null) {
            toastText = getContext().getString(R.string.subscirbe_txt_toast);
        }

        View subView;
        // If inflating the main layout or loading the Lottie file throws, the catch inflates a
        // second layout with the same ids but sets no animation file.
        try {
            subView = inflate(getContext(), R.layout.layout_button_film_subscribe, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            addView(subView, layoutParams);

            imageView = (ImageView) subView.findViewById(R.id.img_c);

            // 预先设定好动画资源
            if (imageView instanceof LottieAnimationView) {
                ((LottieAnimationView) imageView).setAnimation(SUBSCRIBE_ANIMATION_FILE, LottieAnimationView.CacheStrategy.None);
            }

            imageView.setVisibility(View.GONE);
            textView = (TextView) subView.findViewById(R.id.txt);
            clickableView = subView.findViewById(R.id.btn_click);
            clickableView.setOnClickListener(this);
            // Disabled until setSubscribeState applies a known state.
            clickableView.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            subView = inflate(getContext(), R.layout.layout_button_subscribe_1, null);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            addView(subView, layoutParams);

            imageView = (ImageView) subView.findViewById(R.id.img_c);
            imageView.setVisibility(View.GONE);
            textView = (TextView) subView.findViewById(R.id.txt);
            clickableView = subView.findViewById(R.id.btn_click);
            clickableView.setOnClickListener(this);
            clickableView.setEnabled(false);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Because of this override, the listener is never registered on the layout. dispatchClick
        // calls it with this button as the argument, not the inner view.
        clickListener = l;
    }

    static final void dispatchClick(FilmSubscribeButton button, View v, JoinPoint joinPoint) {
        try {
            // Example: unselected, click, flag becomes true, so a later setSubscribeState(true)
            // animates. A click while already selected leaves the flag unchanged.
            if (!button.clickableView.isSelected()) { // 当前点击行为预示着要切换为订阅成功的状态
                button.pendingSubscribeDone = true;
            }

            if (null != button.clickListener) {
                button.clickListener.onClick(button);
            }
        } finally {
            // In a finally block so afterClick runs even if the listener throws.
            ViewClickAspect.aspectOf().afterClick(joinPoint);
        }
    }

    @Override
    public void onClick(View v) {
        JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
        ViewClickAspect aspect = ViewClickAspect.aspectOf();
        // The order button, view, join point is exactly what SubscribeClickClosure.run unpacks.
        Object[] state = {this, v, joinPoint};
        aspect.aroundClick(new SubscribeClickClosure(state).linkClosureAndJoinPoint(69648));
    }

    public void setToastText(String toast) {
        toastText = toast;
    }

    public void setSubscribeState(boolean selected) {
        // Any call enables the area, so it becomes clickable after the first reported state.
        clickableView.setEnabled(true);
        if (selected) {
            // A width of 0 means the button is not laid out yet. In that case the selected look is
            // applied at once and pendingSubscribeDone stays set.
            buttonWidth = clickableView.getWidth();
            if (pendingSubscribeDone && buttonWidth > 0) {
                // play animation
                pendingSubscribeDone = false;
                playSubscribeSuccess();
            } else {
                clickableView.setSelected(true);
                textView.setText(selectedText);
                textView.setAlpha(1);
                setTextColor(0xff23d41e);
                setBackgroud(R.drawable.bg_film_btn_green);
            }
        } else {
            // The unselected branch leaves pendingSubscribeDone as it was.
            clickableView.setSelected(false);
            setBackgroud(R.drawable.round_rect_green);
            setTextColor(Color.WHITE);
            textView.setText(normalText);
            textView.setAlpha(1);
        }
    }

    private void fadeOutText() {
        // The 300 ms fade matches the 300 ms delay in playSubscribeSuccess, so the area is hidden
        // just as the text becomes invisible.
        ObjectAnimator firstAnim = ObjectAnimator.ofFloat(textView, "alpha", 1f, 0f);
        firstAnim.setDuration(300).start();
    }

    private void fadeInText() {
        ObjectAnimator firstAnim = ObjectAnimator.ofFloat(textView, "alpha", 0f, 1f);
        firstAnim.setDuration(300).start();
    }

    private void playSubscribeSuccess() {
        if (!TextUtils.isEmpty(toastText)) {
            ToastUtil2.showToast(getContext(), toastText);
        }
        fadeOutText();
        // The area stays disabled through the whole sequence so repeat clicks cannot restart it;
        // the last delayed step of playSuccessAnimation re-enables it.
        clickableView.setEnabled(false);
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                clickableView.setVisibility(View.GONE);
                playSuccessAnimation();
            }
        }, 300);
    }
    
    private void playSuccessAnimation() {
        // Timeline from the animation start: at 1230 ms the text returns in green over a
        // transparent background and fades in over 300 ms. At 2300 ms the image is hidden, the
        // green background is set and the area is enabled and selected.
        if (imageView instanceof LottieAnimationView) {
            imageView.setVisibility(View.VISIBLE);
            try {
                ((LottieAnimationView) imageView).playAnimation();
            } catch (Exception e) {
                e.printStackTrace();
            }
            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTextColor(0xff23d41e);
                    textView.setText(selectedText);
                    clickableView.setBackgroundColor(0);
                    clickableView.setVisibility(View.VISIBLE);
                    fadeInText();
                }
            }, 1230);

            imageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    imageView.setVisibility(View.GONE);
                    setBackgroud(R.drawable.bg_film_btn_green);
                    clickableView.setEnabled(true);
                    clickableView.setSelected(true);
                }
            }, 2300);
        } else {
            // A non-Lottie image skips the animation and selects immediately; background and text
            // colour are not changed here.
            clickableView.setEnabled(true);
            clickableView.setSelected(true);
            textView.setText(selectedText);
            clickableView.setVisibility(View.VISIBLE);
            fadeInText();
        }
    }
}
