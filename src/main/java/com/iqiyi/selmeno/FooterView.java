/*
 * Builds the pull-up footer: a small spinner with a text label to its right, both placed in a
 * RelativeLayout-style container whose height is footerHeight. The constructors create both child
 * views from the same attributes and then call initView, which lays them out and loads the idle
 * label from host string resources. The pull framework then drives the state: onUiBind sets the
 * load trigger, onPrepare shows the spinner and the loading label, onComplete hides it and shows a
 * result, and onReset hides the spinner. Any failed resource lookup falls back to a built-in
 * Chinese literal, so the label is never left unset.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.velreren.basecore.uiutils.UIUtils;
import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * 底部提示区域
 */
public class FooterView extends PtrHandlerLayout {

    private static final String TAG = "FooterView";

    private final LoadingView loadingView;
    private final TextView loadingText;
    //底部移动的临界高度，当超过该高度时，就有可能触发主动加载
    protected final int footerHeight;


    public FooterView(Context context) {
        this(context, null);
    }

    public FooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 100 dp converted to pixels, used both as the footer's own height and as the pull
        // distance that triggers a load.
        footerHeight = UIUtils.dip2px(context, 100);
        loadingText = new TextView(context, attrs, defStyleAttr);
        loadingView = new LoadingView(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Same setup as the three-argument constructor, but the default style resource is also passed
     * to the child views.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FooterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        footerHeight = UIUtils.dip2px(context, 100);
        loadingText = new TextView(context, attrs, defStyleAttr, defStyleRes);
        loadingView = new LoadingView(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Assigned in initView, which every constructor calls, and read again by onPrepare and
     * onComplete for their labels.
     */
    private ResourcesToolForPlugin resourceTool;

    private void initView(Context context) {
        Context targetContext = ContextUtil.getContext(context);
        resourceTool = ContextUtil.getHostResourceTool(context);
        setGravity(Gravity.CENTER);
        // -1 is MATCH_PARENT: the footer spans the full width and is footerHeight tall.
        setLayoutParams(new RelativeLayout.LayoutParams(-1, footerHeight));
        final int animSize = UIUtils.dip2px(context, 20);
        //loadingView 的id
        int loadingId;
        // The label is placed with RIGHT_OF loadingId, so the spinner needs an id before either
        // view is added. API 17 and later generate a unique one; older versions look up a named id
        // resource instead.
        if (Build.VERSION.SDK_INT >= 17) {
            loadingId = View.generateViewId();
        } else {
            try {
                loadingId = resourceTool.getResourceIdForID("pull_to_refresh_footer_loading");
            } catch (Exception e) {
                String error = "GetIdError: " + e.getLocalizedMessage();
                ErrorReporter2.reportError(3, "widget", "FooterView",
                        error, e);
                if (Logger.isDebug()) {
                    e.printStackTrace();
                }
                Logger.e(TAG, error);
                // Fallback id when the lookup throws, so RIGHT_OF still has a value to point to.
                loadingId = 1;
            }
        }
        //loading view
        loadingView.setAutoAnimation(true);
        loadingView.setStaticPlay(true);
        // The spinner stays hidden until onPrepare; onReset and onComplete hide it again.
        loadingView.setVisibility(GONE);
        loadingView.setId(loadingId);

        LayoutParams loadingParams = new LayoutParams(animSize, animSize);
        // -1 is RelativeLayout's TRUE value, so the rule is switched on.
        loadingParams.addRule(CENTER_VERTICAL, -1);
        addView(loadingView, loadingParams);

        loadingText.setGravity(Gravity.CENTER);
        loadingText.setMinEms(5);
        loadingText.setTextColor(0xFF999999);
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        String textMessage;
        try {
            textMessage = targetContext.getString(resourceTool
                    .getResourceIdForString("pull_to_refresh_from_bottom_pull_label"));
        } catch (Exception e) {
            String error = "GetStringError in init: " + e.getLocalizedMessage();
            ErrorReporter2.reportError(3, "widget", "FooterView",
                    error, e);
            if (Logger.isDebug()) {
                e.printStackTrace();
            }
            Logger.e(TAG, error);
            // Built-in label ("pull up to load more") used when the host string can't be resolved.
            textMessage = "上拉加载更多";
        }
        loadingText.setText(textMessage);

        LayoutParams textParams = new LayoutParams(-2, footerHeight);
        // A quarter of the spinner size; for example, a 40 px spinner gives a 10 px gap before the
        // text.
        textParams.leftMargin = animSize >> 2;
        textParams.addRule(RIGHT_OF, loadingId);
        addView(loadingText, textParams);
    }


    @Override
    public void setEnabled(boolean enabled) {
        // Skipping unchanged values avoids needless relayouts; the early return also means the
        // height is only rewritten on a real change.
        if (enabled == isEnabled()) {
            return;
        }
        super.setEnabled(enabled);
        if (enabled) {
            getLayoutParams().height = LayoutParams.WRAP_CONTENT;
        } else {
            // A height of 0 collapses the footer out of the list while it is disabled.
            getLayoutParams().height = 0;
        }
        requestLayout();
    }

    //绑定数据
    @Override
    public void onUiBind(PtrAbstractLayout framework, PullPosition position) {
        super.onUiBind(framework, position);
        //设置上拉加载的临界触发点
        position.setLoadTrigger(isEnabled() ? footerHeight : 0);
    }

    @Override
    public void onReset() {
        loadingView.setVisibility(GONE);
    }

    @Override
    public void onPrepare() {
        // Resolved on each call, rather than cached, because onPrepare may run many times.
        Context targetContext = ContextUtil.getContext(getContext());
        loadingView.setVisibility(VISIBLE);
        String textMessage;
        try {
            textMessage = targetContext.getString(resourceTool
                    .getResourceIdForString("pull_to_refresh_refreshing_label"));
        } catch (Exception e) {
            String error = "GetStringError in prepare: " + e.getLocalizedMessage();
            ErrorReporter2.reportError(3, "widget", "FooterView",
                    error, e);
            if (Logger.isDebug()) {
                e.printStackTrace();
            }
            // This path reports the error but, unlike initView, does not also write it to the log.
            textMessage = "正在加载...";
        }
        loadingText.setText(textMessage);
    }

    @Override
    public void onComplete(String error) {
        Context targetContext = ContextUtil.getContext(getContext());
        // A null or empty error means success and shows the complete label; any other text is
        // shown as-is in place of the label.
        if (StringUtils3.isNullOrEmpty(error)) {
            loadingView.setVisibility(GONE);
            String textMessage;
            try {
                textMessage = targetContext.getString(resourceTool
                        .getResourceIdForString("pull_to_refresh_complete_label"));
            } catch (Exception e) {
                String errorMessage = "GetStringError in complete: " + e.getLocalizedMessage();
                ErrorReporter2.reportError(3, "widget", "FooterView",
                        errorMessage, e);
                if (Logger.isDebug()) {
                    e.printStackTrace();
                }
                textMessage = "加载完成";
            }
            loadingText.setText(textMessage);
        } else {
            loadingView.setVisibility(GONE);
            loadingText.setText(error);
        }
    }

    public void setAnimColor(int color) {
        loadingView.setLoadingColor(color);
    }
}
