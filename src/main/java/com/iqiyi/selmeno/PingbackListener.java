package com.iqiyi.selmeno;

import android.support.annotation.Nullable;

/**
 * Both callbacks may receive a null pingback, so implementations must check for it.
 */
public interface PingbackListener {
    void onStart(@Nullable Pingback pingback);

    /**
     * @param pingback Pingback
     * @param action   当前的动作
     */
    void onFinish(@Nullable Pingback pingback, PingbackAction action);

    void onReset();

    /**
     * @return 返回监听器名字，同时用作日志标签
     */
    String getName();
}
