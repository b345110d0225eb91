/*
 * Builds an empty-state panel in code: a 180 dp Lottie image centred at the top, a caption below
 * it and a hidden button below the caption. It then lets XML attributes override those defaults.
 * Every constructor calls initView, which adds the panel from createLayout, finds the three
 * children by id and stores them in the fields, then reads the EmptyView styleable. The getters
 * expose those children, and setAnimationPlaying and setImageMarginTop act later on the same
 * animation view. SafeLottieView is the image's class; it swallows exceptions thrown while drawing
 * unless Logger reports debug mode.
 */
package com.iqiyi.selmeno;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import org.velreren.widget.R;

/**
 * 空布局 view
 * 使用 {@link #setOnButtonClickListener(View.OnClickListener)} 设置按钮的点击事件
 */
public class EmptyView extends RelativeLayout {

    /**
     * Set once in initView from the child with id empty_image, which createLayout builds as a
     * SafeLottieView; both image getters and the animation methods go through this field.
     */
    private LottieAnimationView animationView;
    private TextView textView;
    private Button button;

    public EmptyView(Context context) {
        super(context);
        initView(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        initView(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Order matters: the panel must be added before the findViewById calls, because the children
     * only become findable once createLayout's container is inside this layout. With attrs null,
     * as from the one-argument constructor, only the defaults built in createLayout apply.
     */
    private void initView(Context context, AttributeSet attrs) {
        addView(createLayout(context),
                new LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        animationView = (LottieAnimationView) findViewById(R.id.empty_image);
        //不可见时取消动画
        animationView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The listener runs on every animation frame, so an animation that is playing
                // while the view is not VISIBLE is cancelled at its next frame instead of running
                // unseen.
                if (EmptyView.this.animationView.getVisibility() != VISIBLE && animationView.isAnimating()) {
                    EmptyView.this.animationView.cancelAnimation();
                }
            }
        });
        textView = (TextView) findViewById(R.id.empty_text);
        button = (Button) findViewById(R.id.empty_btn);
        if (attrs != null) {
            // The TypedArray is recycled at the end of this block, after every attribute has been
            // read.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EmptyView);
            if (ta.hasValue(R.styleable.EmptyView_imgSrc)) {
                Drawable src = ta.getDrawable(R.styleable.EmptyView_imgSrc);
                animationView.setImageDrawable(src);
            }
            if (ta.hasValue(R.styleable.EmptyView_imgMarginTop)) {
                // The attribute is already known to be present, so the 280 fallback is not used
                // for a set dimension; the value is read in whole pixels.
                int imageMarginTop = ta.getDimensionPixelSize(R.styleable.EmptyView_imgMarginTop, 280);
                // The cast holds because createLayout gives the image RelativeLayout.LayoutParams.
                // Setting the params again makes the new top margin take effect at the next
                // layout.
                RelativeLayout.LayoutParams layoutParams = (LayoutParams) animationView.getLayoutParams();
                if (null != layoutParams) {
                    layoutParams.topMargin = imageMarginTop;
                    animationView.setLayoutParams(layoutParams);
                }
            }
            // The image assets folder, loop and autoplay attributes are read only inside this
            // branch, so without lottieFileName they are ignored.
            if (ta.hasValue(R.styleable.EmptyView_lottieFileName)) {
                String lottieFileName = ta.getString(R.styleable.EmptyView_lottieFileName);
                animationView.setAnimation(lottieFileName);
                //设置Lottie图片资源目录
                if (ta.hasValue(R.styleable.EmptyView_lottieImageAssetsFolder)) {
                    String imageAssetsFolder = ta.getString(R.styleable.EmptyView_lottieImageAssetsFolder);
                    animationView.setImageAssetsFolder(imageAssetsFolder);
                }
                //是否循环播放
                if (ta.hasValue(R.styleable.EmptyView_lottieLoop)) {
                    Boolean lottieLoop = ta.getBoolean(R.styleable.EmptyView_lottieLoop, true);
                    animationView.loop(lottieLoop);
                }
                //是否自动播放
                if (ta.hasValue(R.styleable.EmptyView_lottieAutoPlay)) {
                    Boolean lottieAutoPlay = ta.getBoolean(R.styleable.EmptyView_lottieAutoPlay, false);
                    // False leaves the loaded animation unplayed; it is never started here.
                    if (lottieAutoPlay) {
                        animationView.playAnimation();
                    }
                }
            }
            if (ta.hasValue(R.styleable.EmptyView_text)) {
                CharSequence text = ta.getText(R.styleable.EmptyView_text);
                textView.setText(text);
            }
            if (ta.hasValue(R.styleable.EmptyView_textColor)) {
                int color = ta.getColor(R.styleable.EmptyView_textColor, Color.parseColor("#8b8b8b"));
                textView.setTextColor(color);
            }
            // The button is shown only when showBtn is explicitly true. For example, showBtn
            // absent gives false and GONE, which matches the default set in createLayout.
            boolean showBtn = ta.hasValue(R.styleable.EmptyView_showBtn) ?
                    ta.getBoolean(R.styleable.EmptyView_showBtn, false) : false;
            button.setVisibility(showBtn ? VISIBLE : GONE);
            if (ta.hasValue(R.styleable.EmptyView_btnBackground)) {
                Drawable drawable = ta.getDrawable(R.styleable.EmptyView_btnBackground);
                // View.setBackground exists only from API 16, so older devices fall back to
                // setBackgroundDrawable with the same drawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    button.setBackground(drawable);
                } else {
                    button.setBackgroundDrawable(drawable);
                }
            }
            if (ta.hasValue(R.styleable.EmptyView_btnText)) {
                CharSequence text = ta.getText(R.styleable.EmptyView_btnText);
                button.setText(text);
            }
            if (ta.hasValue(R.styleable.EmptyView_btnTextColor)) {
                int color = ta.getColor(R.styleable.EmptyView_btnTextColor, Color.parseColor("#0FD651"));
                button.setTextColor(color);
            }
            ta.recycle();
        }
    }

    /**
     * 创建View, 为根据layout生成的java代码
     */
    @SuppressWarnings("ResourceType")
    private View createLayout(final Context context) {
        // Logs only when Logger reports debug mode; the layout is built the same either way.
        if (Logger.isDebug()) {
            Logger.log("X2C", String.format("===> use X2C inflate layout : R.layout.empty_view_page"));
        }

        android.content.res.Resources resources = context.getResources();
        // This container is what initView adds to the EmptyView. Its children are placed relative
        // to one another by id, so each child must carry the id that the later rules name.
        android.widget.RelativeLayout empty_page_container = new android.widget.RelativeLayout(context);
        empty_page_container.setId(R.id.empty_page_container);

        SafeLottieView empty_image = new SafeLottieView(context);

        // 180 dp is converted with the device density, for example 360 x 360 px at density 2.0;
        // the int cast truncates any fraction.
        android.widget.RelativeLayout.LayoutParams empty_image_lp = new android.widget.RelativeLayout.LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, resources.getDisplayMetrics())
                , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, resources.getDisplayMetrics()));
        empty_image.setId(R.id.empty_image);

        empty_image_lp.addRule(android.widget.RelativeLayout.CENTER_HORIZONTAL
                , RelativeLayout.TRUE);

        empty_image_lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 7, resources.getDisplayMetrics());

        empty_image.setLayoutParams(empty_image_lp);
        empty_page_container.addView(empty_image);

        TextView empty_text = new TextView(context);

        LayoutParams empty_text_lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        empty_text.setId(R.id.empty_text);

        // Puts the caption directly under the image, whose id was set above, centred horizontally.
        empty_text_lp.addRule(RelativeLayout.BELOW
                , R.id.empty_image);
        empty_text_lp.addRule(RelativeLayout.CENTER_HORIZONTAL
                , RelativeLayout.TRUE);

        empty_text.setGravity(Gravity.CENTER);
        empty_text.setText(R.string.empty_nothing);
        empty_text.setTextColor(Color.parseColor("#666666"));
        empty_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        empty_text.setLayoutParams(empty_text_lp);
        empty_page_container.addView(empty_text);

        Button empty_btn = new Button(context);

        android.widget.RelativeLayout.LayoutParams empty_btn_lp = new android.widget.RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        empty_btn.setId(R.id.empty_btn);

        // Puts the button under the caption with a 20 dp top gap.
        empty_btn_lp.addRule(android.widget.RelativeLayout.BELOW
                , R.id.empty_text);
        empty_btn_lp.addRule(android.widget.RelativeLayout.CENTER_HORIZONTAL
                , RelativeLayout.TRUE);

        empty_btn_lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, resources.getDisplayMetrics());

        empty_btn.setText(R.string.empty_login);
        empty_btn.setTextColor(Color.parseColor("#0FD651"));
        // Hidden by default; initView shows it only when the showBtn attribute is true.
        empty_btn.setVisibility(GONE);

        empty_btn.setLayoutParams(empty_btn_lp);
        empty_page_container.addView(empty_btn);

        return empty_page_container;
    }

    /**
     * 设置按钮点击事件
     */
    private void setOnButtonClickListener(OnClickListener listener) {
        // button is assigned in initView during construction, so this exception is thrown only if
        // that lookup has not filled it.
        if (button == null) {
            throw new IllegalStateException("empty button is not initial");
        } else {
            button.setOnClickListener(listener);
        }
    }

    /**
     * 设置动画的播放状态
     */
    public void setAnimationPlaying(boolean isAnimationPlaying) {
        // Acts only when the requested state differs from isAnimating, so repeated calls with the
        // same value do nothing. Any exception is passed to CrashReporter instead of propagating.
        try {
            if (animationView != null) {
                if (isAnimationPlaying && !animationView.isAnimating()) {
                    animationView.resumeAnimation();
                } else if (!isAnimationPlaying && animationView.isAnimating()) {
                    animationView.pauseAnimation();
                }
            }
        }catch (Exception e){
            CrashReporter.report(e);
        }

    }

    /**
     * 获取空布局的imageView
     */
    public ImageView getImageView() {
        // Same object as getLottieView, typed as ImageView because LottieAnimationView is an
        // ImageView.
        return animationView;
    }

    public LottieAnimationView getLottieView() {
        return animationView;
    }

    /**
     * 获取空布局的textView
     */
    public TextView getTextView() {
        return textView;
    }

    /**
     * 获取按钮的 Button
     */
    public Button getButton() {
        return button;
    }

    /**
     * 动态配置，图片的距顶部高度
     */
    public void setImageMarginTop(int imageMarginTop) {
        if (animationView == null) {
            return;
        }

        // Same margin path as the imgMarginTop attribute; the value is in pixels, not dp.
        LayoutParams layoutParams = (LayoutParams) animationView.getLayoutParams();
        if (null != layoutParams) {
            layoutParams.topMargin = imageMarginTop;
            animationView.setLayoutParams(layoutParams);
        }
    }

    /**
     * X2C生成的View在绘制时捕获异常，非调试模式下避免崩溃
     */
    public static class SafeLottieView extends LottieAnimationView{
        public SafeLottieView(Context context) {
            super(context);
        }

        public SafeLottieView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public SafeLottieView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // In debug mode the exception is rethrown so it surfaces. Otherwise that frame's
            // drawing is dropped and the app keeps running.
            try {
                super.onDraw(canvas);
            } catch (Exception e) {
                if(Logger.isDebug()){
                    throw e;
                }
            }
        }
    }
}
