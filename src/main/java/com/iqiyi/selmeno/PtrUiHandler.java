/*
 * Receives binding to a pull layout and its position, state changes, stop messages and position
 * updates.
 */
package com.iqiyi.selmeno;

public interface PtrUiHandler {

    void onUiBind(PtrAbstractLayout pullParent, PullPosition position);

    void onPrepare();

    void onLoading();

    void onComplete();

    void onReset();

    void onStopping(String msg, int delayMs);

    void onPositionChanged(boolean isTouching, PtrAbstractLayout.Status status);

}
