/*
 * Shows a title banner in the pull header after a refresh, then retracts it. showRefreshBanner
 * switches the header type, scrolls the list to the top and pushes the spring view down by
 * bannerOffset. It then scales in the back view and fades in the title, and 1000 ms after the fade
 * ends a retract animation scrolls the banner up. That animation moves the spinner back by the
 * same steps and resets the position when done. Dragging the list while the banner is up retracts
 * it at once. As control listener, it reports takeControl while bannerState is 1, which the follow
 * wrapper reads when a refresh finishes.
 */
package org.teldetix.android.widgets.springview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.iqiyi.libraries.utils.SizeUtils;

import org.teldetix.android.widgets.R;

/**
 * 下拉刷新 ,动画载体
 */
public class RefreshBannerHelperV2 implements ISpringView.ControlListener {
    RecyclerView recyclerView;
    SpringView springView;
    TextView titleView;

    View backView;
    BaseHeader header;
    View bannerView;

    /**
     * 1 while the banner is shown; set back to 0 when retraction ends.
     */
    int bannerState=0;
    /**
     * Last fling velocity from the list, cleared when the list goes idle.
     */
    int flingVelocity=0;
    ObjectAnimator scaleAnimator;
    ObjectAnimator alphaAnimator;
    Handler handler;
    RetractRunnable hideTask;
    ValueAnimator retractAnimator;
    boolean bannerShowing = false;
    /**
     * Distance the spring view is pushed down to make room for the banner: 32 dp converted to
     * pixels.
     */
    int bannerOffset;

    public RefreshBannerHelperV2(BaseHeader header, View bannerView, TextView titleView, SpringView springView, RecyclerView recyclerView) {
        this.header = header;
        this.bannerView = bannerView;
        if (bannerView != null) {
            this.backView = bannerView.findViewById(R.id.refresh_banner_back);
        }

        this.springView = springView;
        this.recyclerView = recyclerView;
        this.titleView = titleView;
        hideTask = new RetractRunnable();
        bannerOffset = SizeUtils.dp2px(32);
        // The handler exists only if the helper is built on the main thread. Otherwise every
        // delayed post and removal below is skipped.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handler = new Handler();
        }
        if(this.springView!=null){
            springView.setExternalController(this);
        }
        initScrollListeners();
    }

    class RetractRunnable implements Runnable{

        @Override
        public void run() {
            startRetractAnimation();
        }
    }
    //未设置flingListener时 给RecyclerView添加fling和滚动监听
    void initScrollListeners(){
        // Listeners are added only when the list has no fling listener yet. This fling listener
        // returns false, so the list still handles the fling itself.
        if(recyclerView!=null&&recyclerView.getOnFlingListener()==null){
            recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
                @Override
                public boolean onFling(int velocityX, int velocityY) {
                    flingVelocity = velocityY;
                    return false;
                }
            });
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Latest scroll state, so onScrolled can tell finger drags from flings.
                int scrollState;
                @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        scrollState = newState;
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        flingVelocity  =0;
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                    // Moves where horizontal movement dominates are ignored, including dx = dy =
                    // 0.
                    if(isHorizontalDominant(dx,dy)){
                        return;
                    }
                    // Only a shown banner whose scale-in has finished can be retracted here.
                    if (bannerState != 1 || isAnimatorRunning(scaleAnimator)) {
                        return;
                    }
                    //手指拖动时立即收起banner
                    if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING){
                        if(handler!=null) {
                            handler.removeCallbacks(hideTask);
                        }
                        startRetractAnimation();
                    }


                }
            });
        }
    }

    public void showRefreshBanner( final Fragment hostFragment,String title,long delay) {

        if(!canShowBanner()){
            return;
        }
        ISpringView.DragHander header = springView.getHeader();
        // An empty title selects SMALL_VIDEO and shows no banner. A non-empty title selects
        // FOLLOW.
        if(TextUtils.isEmpty(title)){
            springView. changeHeader(ISpringView.SMALL_VIDEO);//没提示文本恢复header  刷新头部
        } else{
            springView. changeHeader(ISpringView.FOLLOW);
        }

        // This header is the spring view's current drag hander, which shadows the field; it only
        // decides whether a banner is shown.
        if(header ==null||TextUtils.isEmpty(title)){
            return;
        }
        // Hides any previous banner and cancels its animators and pending retract before the new
        // one starts.
        reset();

        titleView.setText(title);
        setBannerState(1);
        recyclerView.scrollToPosition(0);


        int bottom = springView.getScrollY();
        bannerShowing  = true;
        // The offset is the current scroll plus bannerOffset. At scrollY 0 with an offset of 96
        // px, that leaves 96 px for the banner.
        springView.moveSpinner(0,bottom+bannerOffset,true);//下移到足够显示位移
        startBannerAnimation();
    }


    boolean canShowBanner(){
        return bannerView != null && header != null && recyclerView != null && springView != null;
    }

    boolean isHorizontalDominant(int dx,int dy){
        return  Math.abs(dx) >=Math.abs(dy);
    }

    void  startBannerAnimation(){


        // backView grows horizontally from 20% to full width over 200 ms. When the animation
        // starts, the title is hidden and bannerView is made visible.
        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("scaleX", 0.2f,1);
        scaleAnimator =  ObjectAnimator.ofPropertyValuesHolder(backView,holder);
        scaleAnimator.setDuration(200);
        scaleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(bannerView == null || springView==null|| titleView ==null
                        || recyclerView==null||titleView==null){
                    return;
                }
                titleView.setAlpha(0);
                if(bannerView.getVisibility()!=View.VISIBLE){
                    bannerView.setVisibility(View.VISIBLE);
                }
            }

        });
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                float val = (float) animation.getAnimatedValue();
                // The title fade starts once the scale passes halfway. The running check keeps
                // later updates from starting a second fade while one is playing.
                if(!isAnimatorRunning(alphaAnimator)&&val>=0.5){
                    PropertyValuesHolder  holder = PropertyValuesHolder.ofFloat("alpha", 0,1);
                    alphaAnimator =  ObjectAnimator.ofPropertyValuesHolder(titleView,holder);
                    alphaAnimator.setDuration(200);
                    alphaAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Auto-retract is scheduled only if the banner is still shown and no
                            // retraction is under way.
                            if (handler != null && bannerState == 1 && !isAnimatorRunning(retractAnimator)) {
                                handler.postDelayed(hideTask, 1000);//先显示1000ms再动画复位
                            }
                        }
                    });
                    alphaAnimator.start();
                }
            }
        });
        scaleAnimator.start();

    }
    /**
     * 收起banner动画
     */

    void startRetractAnimation() {
        // A call made while retracting is ignored.
        if (isAnimatorRunning(retractAnimator)) {
            return;
        }
        // Animates from 0 to bannerOffset over 300 ms, and each update applies only the step since
        // the last one. Values 0, 40 and 96 give steps of 40 and 56.
        retractAnimator = ValueAnimator.ofInt(0,bannerOffset);
        retractAnimator.setDuration(300);
        retractAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            //bannerView 在RecyclerView保持向上移动
            int lastValue = 0;
            boolean canMoveSpinner = true;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(!canShowBanner()){
                    return;
                }
                int val = (int) animation.getAnimatedValue();
                bannerView.scrollBy(0, val - lastValue);

                int differnce = val- lastValue;
                if(canMoveSpinner&&bannerShowing){
                    // The spinner moves up by the same step. After moveSpinner returns false, this
                    // animation makes no more spinner moves, but the banner keeps scrolling.
                    canMoveSpinner = springView.moveSpinner(0, -differnce);
                }
                lastValue = val;

            }
        });
        retractAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // State is cleared even when views are missing, so takeControl stops returning
                // true.
                setBannerState(0);
                if(!canShowBanner()){
                    return;
                }
                springView.resetPosition();
            }
        });
        retractAnimator.start();
    }

    public void reset() {
        if (bannerView != null && bannerView.getVisibility() != View.GONE) {
            bannerView.setVisibility(View.GONE);
            // Undoes the scroll from an earlier retraction so the next banner starts in place.
            bannerView.scrollTo(0, 0);
        }
        cancelAnimator(retractAnimator);
        cancelAnimator(alphaAnimator);
        cancelAnimator(scaleAnimator);

        bannerShowing = false;

        if(handler!=null){
            handler.removeCallbacks(hideTask);
        }
    }

    boolean isAnimatorRunning(Animator animator) {
        return animator != null && animator.isRunning();
    }
    void cancelAnimator(Animator animator){
        if(isAnimatorRunning(animator)){
            animator.cancel();
        }
    }


    @Override
    public boolean takeControl() {
        // The follow wrapper reads this when a refresh finishes to choose the header type.
        return bannerState == 1;
    }

    @Override
    public boolean hasOthers() {
        return false;
    }

    void setBannerState(int state) {
        bannerState = state;
    }

    public void setOnAnimationUpdateListener(AnimationUpdateListener listener) {
    }

    public interface AnimationUpdateListener {
        void onupdate(int newBottom,int newBannerHeight);
    }



}
