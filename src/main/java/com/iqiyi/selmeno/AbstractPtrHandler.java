/*
 * Base PtrUiHandler that keeps the layout and pull position passed to onUiBind, sends onStopping
 * to the onComplete(String) hook, and clears both references in onComplete(). The other callbacks
 * do nothing.
 */
package com.iqiyi.selmeno;

import android.support.annotation.CallSuper;

/**
 * 刷新组件的回调 封装接口
 * 刷新组件会监听到相应事件 向业务方抛出对应的事件
 */
public abstract class AbstractPtrHandler implements PtrUiHandler {
    protected PtrAbstractLayout frame;
    protected PullPosition indicator;
    public AbstractPtrHandler() {
    }

    /**
     * A subclass that overrides this must call super, or frame and indicator stay null.
     */
    @CallSuper
    @Override
    public void onUiBind(PtrAbstractLayout layout, PullPosition indicator) {
        this.frame = layout;
        this.indicator = indicator;
    }

    @Override
    public void onStopping(String errorReason, int reasonCode) {
        onComplete(errorReason);
    }

    @Override
    public void onComplete() {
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
