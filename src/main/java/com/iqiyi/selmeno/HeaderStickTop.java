/*
 * Sets up a sticky top header whose completion banner replaces the spinner when loading ends.
 * initView adds the banner, hidden, before handing over to the base setup, which uses headerHeight
 * for layout. onPrepare restores the spinner and the header height. onComplete shows the passed
 * text in the banner, stops scrolling, and shrinks the header to the banner height, holding it
 * open there.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import org.velreren.pluginlibrary.utils.ResourcesToolForPlugin;

/**
 * 顶部悬浮提示区域
 */
public class HeaderStickTop extends BaseStickTopHeader {

    private final static String TAG = "HeaderStickTop";

    private TextView completeView;
    private int completeHeight;

    public HeaderStickTop(Context context) {
        super(context);
    }

    public HeaderStickTop(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView(Context context) {
        // 40 dp in pixels: the header's height while the completion banner is shown.
        completeHeight = ViewUtils2.dpToPx(context, 40);
        completeView = new TextView(context);
        String completeMsg;
        try {
            Context targetContext = ContextUtil.getContext(context);
            ResourcesToolForPlugin resourceTool = ContextUtil.getHostResourceTool(context);
            // This initial label is shown only until onComplete replaces it with its argument.
            completeMsg = targetContext.getString(resourceTool.getResourceIdForString("pull_to_refresh_complete_label"));
        } catch (Exception e) {
            String error = "GetStringError: " + e.getLocalizedMessage();
            ErrorReporter2.reportError(3, "widget", TAG, error, e);
            if (Logger.isDebug()) {
                e.printStackTrace();
            }
            Logger.e(TAG, error);
            completeMsg = "加载完成";
        }
        completeView.setText(completeMsg);
        completeView.setGravity(Gravity.CENTER);
        completeView.setTextColor(0xFF0BBE06);
        completeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        completeView.setBackgroundColor(0xFFf0f0f0);
        completeView.setVisibility(GONE);

        // Sized to headerHeight, which this class never sets.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
        params.addRule(CENTER_HORIZONTAL, -1);
        addView(completeView, params);

        // Called after the banner is added, so the banner is added before any children the base
        // setup adds.
        super.initView(context);
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        loadingView.setVisibility(VISIBLE);
        completeView.setVisibility(GONE);
        // Undoes the shrink from onComplete, giving the header its full height again for the next
        // load.
        getLayoutParams().height = headerHeight;
        requestLayout();
    }

    @Override
    public void onComplete(String error) {
        super.onComplete(error);
        loadingView.setVisibility(GONE);
        completeView.setText(error);
        completeView.setVisibility(VISIBLE);
        // Stops any scroll in progress before the height changes.
        ptrLayout.stopScroll();
        getLayoutParams().height = completeHeight;
        // Sets the pull position's keep height to the banner height, so the banner stays visible.
        pullPosition.setKeepHeight(completeHeight);
        requestLayout();
    }
}
