/*
 * No-op base for PingbackListener, so subclasses override only the callbacks they need; getName
 * stays abstract.
 */
package com.iqiyi.selmeno;

import android.support.annotation.Nullable;

abstract class PingbackListenerAdapter implements PingbackListener {
    @Override
    public void onStart(@Nullable Pingback pingback) {

    }

    @Override
    public void onFinish(@Nullable Pingback pingback, PingbackAction action) {

    }

    @Override
    public void onReset() {

    }
}
