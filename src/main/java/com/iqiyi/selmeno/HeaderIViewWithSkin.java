/*
 * Builds a pull-down header with a skinned background image, a message line and the spinner
 * inherited from BaseHeaderView, all moved as the user drags. The pull is split into three bands,
 * with edges at minHeight (57 dp) and maxHeight (90 dp). onPull fades and moves the views within
 * each band and picks the refresh height the layout will settle at. On leaving the start position
 * it also posts a delayed SecondMessageTask, which switches the message to secondMessage.
 * startRefresh calls RefreshIViewListener only when that delayed message has fired and the pull
 * went past maxHeight. onPrepare and startRefresh cancel the pending task and reset the views
 * between pulls.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.lang.ref.WeakReference;

import org.velreren.basecore.uiutils.UIUtils;

/**
 * IView 的下拉刷新头部
 */
public class HeaderIViewWithSkin extends BaseHeaderView {

    private static final String TAG = "HeaderIViewWithSkin";
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that first
     * loads this class. It is shared by every instance.
     */
    private static final Handler UI_HANDLER = new Handler();

    private TextView messageView;
    private BaseImageView backgroundView;
    protected RefreshIViewListener refreshListener;
    //是否显示了第二条信息
    private boolean secondMessageShown = false;
    /**
     * Set to true only while the pull is at or beyond maxHeight. Both the delayed task and
     * startRefresh read it.
     */
    private boolean reachedRefreshThreshold;
    private String backgroundUrl;
    private String firstMessage;
    private String secondMessage;
    //开始拉动到显示第二个信息的时间间隔
    private long defineTime = 100;
    //延时显示第二条信息的任务
    private SecondMessageTask secondMessageTask = new SecondMessageTask(this);
    private int minHeight;
    private int maxHeight;

    public HeaderIViewWithSkin(Context context) {
        super(context);
        minHeight = UIUtils.dip2px(context, 57);
        maxHeight = UIUtils.dip2px(context, 90);
    }

    public HeaderIViewWithSkin(Context context, AttributeSet attrs) {
        super(context, attrs);
        minHeight = UIUtils.dip2px(context, 57);
        maxHeight = UIUtils.dip2px(context, 90);
    }

    public HeaderIViewWithSkin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        minHeight = UIUtils.dip2px(context, 57);
        maxHeight = UIUtils.dip2px(context, 90);
    }


    /**
     * 设置第一条提示信息
     */
    public void setFirstMessage(String message) {
        firstMessage = message;
    }

    /**
     * 设置设置第二条提示信息
     */
    public void setSecondMessage(String message) {
        this.secondMessage = message;
    }

    /**
     * 设置显示第二个信息的时间间隔
     */
    public void setDefineTime(long defineTime) {
        this.defineTime = defineTime;
    }


    @Override
    protected void initView(Context context) {
        super.initView(context);
        //背景 要注意 背景在底层
        backgroundView = new BaseImageView(context);
        backgroundView.setVisibility(INVISIBLE);
        LayoutParams backParams = new LayoutParams(-1, -2);
        backParams.addRule(CENTER_HORIZONTAL);
        addView(backgroundView, backParams);

        //提示信息
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        messageView.setTextColor(0xFF999999);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        messageView.setPadding(0, 0, 0, UIUtils.dip2px(context, 10));
        messageView.setVisibility(INVISIBLE);
        LayoutParams messageViewParams = new LayoutParams(-1, -2);
        addView(messageView, messageViewParams);

        //把加载图标提前 以免被挡住
        loadingView.bringToFront();
    }

    public void setRefreshIViewListener(RefreshIViewListener refreshListener) {
        this.refreshListener = refreshListener;
    }


    @Override
    public void onPrepare() {
        super.onPrepare();
        // Drops any second-message task left from the previous pull before the flag is cleared
        // below.
        UI_HANDLER.removeCallbacks(secondMessageTask);
        pullPosition.setRefreshHeight(minHeight);
        loadingView.setTranslationY(0);
        loadingView.setAlpha(1.0f);
        loadingView.resetState();
        backgroundView.setAlpha(0.3f);
        secondMessageShown = false;
    }

    @Override
    public void startRefresh() {
        super.startRefresh();
        UI_HANDLER.removeCallbacks(secondMessageTask);
        loadingView.setVisibility(VISIBLE);
        // Centres the spinner vertically in the settled refresh height. For example, a refresh
        // height of 270 px and a spinner of 60 px gives (270 - 60) / 2 = 105 px, plus
        // getMoreTranslation().
        loadingView.setTranslationY((pullPosition.getRefreshHeight() - loadingView.getHeight()) / 2f + getMoreTranslation());
        loadingView.resetState();
        loadingView.setAlpha(1.0f);
        // The listener fires only for a long, deep pull: the delayed second message has fired and
        // the last onPull was at or beyond maxHeight.
        if (secondMessageShown && reachedRefreshThreshold && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    @Override
    public void onPull(boolean complete, PtrAbstractLayout.PtrStatus status) {
        // Posted once per gesture, when the pull first leaves the start position; onPrepare and
        // startRefresh cancel it.
        if (pullPosition.hasJustLeftStartPosition()) {
            UI_HANDLER.postDelayed(secondMessageTask, defineTime);
        }

        int currentPos = pullPosition.getCurrentPosition();
        // First band, below minHeight. The spinner is revealed up to the pulled height and fades
        // from alpha 1.0 to 0.6, while the background rises from 0.3 to 0.6. At half of minHeight
        // the spinner is at 0.8 and the background at 0.45.
        if (currentPos < minHeight) {
            loadingView.setVisibility(VISIBLE);
            loadingView.resetState();
            loadingView.setVisibleHeight(currentPos);
            loadingView.setAlpha(1.0f - (float) (0.4 * currentPos) / minHeight);
            messageView.setAlpha(1f);
            messageView.setText("");
            messageView.setVisibility(VISIBLE);
            backgroundView.setVisibility(VISIBLE);
            backgroundView.setAlpha((float) (0.3 * currentPos) / minHeight + 0.3f);
            // Subtracting the view's own height keeps its bottom edge on the current pull line.
            messageView.setTranslationY(currentPos - messageView.getHeight() + getMoreTranslation());
            backgroundView.setTranslationY(currentPos - backgroundView.getHeight() + getMoreTranslation());
            reachedRefreshThreshold = false;
        } else if (currentPos < maxHeight) {
            pullPosition.setRefreshHeight(minHeight);
            backgroundView.setVisibility(VISIBLE);
            messageView.setVisibility(VISIBLE);
            messageView.setText(firstMessage);
            messageView.setTranslationY(currentPos - messageView.getHeight() + getMoreTranslation());
            backgroundView.setTranslationY(currentPos - backgroundView.getHeight() + getMoreTranslation());
            if (complete) {
                // When complete is true, the spinner fades from 0.6 at minHeight to 0 at
                // maxHeight; halfway through the band it is 0.3.
                loadingView.setAlpha((float) (0.6 * (maxHeight - currentPos)) / (maxHeight - minHeight));
            } else {
                loadingView.setAlpha(0.6f);
            }
            backgroundView.setAlpha((float) (0.4 * (currentPos - minHeight)) / (maxHeight - minHeight) + 0.6f);
            reachedRefreshThreshold = false;
        } else {
            // Deepest band: the layout would settle at maxHeight, and the refresh threshold counts
            // as reached.
            pullPosition.setRefreshHeight(maxHeight);
            messageView.setVisibility(VISIBLE);
            // The second message replaces the first only once the delayed task has set the flag.
            if (secondMessageShown) {
                messageView.setText(secondMessage);
            } else {
                messageView.setText(firstMessage);
            }

            messageView.setAlpha(1.0f);
            if (complete) {
                loadingView.setAlpha(0.0f);
            } else {
                loadingView.setAlpha(0.6f);
            }

            backgroundView.setAlpha(1f);
            backgroundView.setVisibility(VISIBLE);

            messageView.setTranslationY(currentPos - messageView.getHeight() + getMoreTranslation());
            setViewTranslationY(backgroundView, currentPos - backgroundView.getHeight() + getMoreTranslation());

            reachedRefreshThreshold = true;
        }

        // Once the pull is taller than the spinner, the spinner is kept centred in the pulled
        // area; before that it stays at the top.
        if (currentPos > loadingView.getHeight()) {
            loadingView.setTranslationY((currentPos - loadingView.getHeight()) / 2f + getMoreTranslation());
        } else {
            loadingView.setTranslationY(0);
        }
        invalidate();

    }

    private void setViewTranslationY(View view, float translationY) {
        if (view != null) {
            view.setTranslationY(translationY);
        }
    }


    public void setBackgroundUrl(String url) {
        // Null or unchanged URLs are ignored, so repeated calls with the same skin don't reload
        // the image.
        if (!(url == null || TextUtils.equals(url, backgroundUrl))) {
            backgroundUrl = url;
            backgroundView.loadImage(Uri.parse(backgroundUrl), new BaseControllerListener() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                    onImageSet(id, (ImageInfo) imageInfo, anim);
                }

                public void onImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    // The background's height changes only after the new image is laid out, so its
                    // offset is reset on the next layout pass with the current pull position.
                    backgroundView.getViewTreeObserver()
                            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                @Override
                                public void onGlobalLayout() {
                                    setViewTranslationY(backgroundView, pullPosition.getCurrentPosition() - backgroundView.getHeight
                                            () + getMoreTranslation());
                                    // The listener removes itself after one run. The API 16+
                                    // method name is used where it exists, and the older name
                                    // otherwise.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        backgroundView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                    } else {
                                        //noinspection deprecation
                                        backgroundView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                    }
                                }
                            });

                }
            });
        }
    }

    public interface RefreshIViewListener {
        void onRefresh();
    }

    static class SecondMessageTask implements Runnable {
        private final WeakReference<HeaderIViewWithSkin> owner;

        SecondMessageTask(HeaderIViewWithSkin owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            // If the header has been collected, the task does nothing.
            HeaderIViewWithSkin view = owner.get();
            if (view != null) {
                view.secondMessageShown = true;
                // Below maxHeight only the flag is set; onPull will show the second message when
                // the pull reaches the deepest band.
                if (view.reachedRefreshThreshold) {
                    view.messageView.setText(view.secondMessage);
                }
            }
        }
    }
}
