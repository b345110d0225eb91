/*
 * Callback pair that signals an action has started and later finished.
 */
package com.iqiyi.selmeno;

public interface ActionCallback {
    void  onStart();
    void onFinish();
}
