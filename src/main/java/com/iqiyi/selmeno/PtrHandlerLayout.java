/*
 * RelativeLayout form of the handler base, so a view in the layout can receive pull-to-refresh
 * callbacks. onUiBind keeps the frame and pull position, onStopping calls the onComplete(String)
 * hook, onComplete() clears both references, and the rest do nothing.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 刷新组件的回调 封装接口
 * 刷新组件会监听到相应事件 向业务方抛出对应的事件
 */

public abstract class PtrHandlerLayout extends RelativeLayout implements PtrUiHandler {
    protected PtrAbstractLayout frame;
    protected PullPosition indicator;

    public PtrHandlerLayout(Context context) {
        super(context);
    }

    public PtrHandlerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrHandlerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * RelativeLayout's four-argument constructor needs API 21.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PtrHandlerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onUiBind(PtrAbstractLayout layout, PullPosition indicator) {
        // There is no @CallSuper here. A subclass that overrides onUiBind without calling super
        // leaves frame and indicator null.
        frame = layout;
        this.indicator = indicator;
    }

    @Override
    public void onStopping(String errorReason, int reasonCode) {
        onComplete(errorReason);
    }

    @Override
    public void onComplete() {
        // After this, both fields stay null until the next onUiBind.
        indicator = null;
        frame = null;
    }

    @Override
    public void onReset() {
    }

    public void onComplete(String errorReason) {
    }

    @Override
    public void onPositionChanged(boolean isUnderTouch, PtrAbstractLayout.Status status) {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onLoading() {

    }
}
