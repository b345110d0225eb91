/*
 * Declares the analytics calls a runtime-loaded module must provide: init, page start and end with
 * or without a Context, events with an optional label, error reports from a string or a Throwable,
 * resume and pause, duration tracking, debug mode and process kill. MobclickAgent obtains an
 * implementation from DynamicManager and forwards its static calls here.
 */
package iqiyi.com.dyinterfaces;

import android.content.Context;
import android.support.annotation.Keep;

/**
 * desc : umeng 统计接口
 */
@Keep
public interface IUmeng {
    void onPageEnd(android.content.Context context, String pageName);

    void onEvent(android.content.Context context, String eventId);

    void openActivityDurationTrack(boolean enable);

    void onEvent(android.content.Context context, String eventId, String label);

    void onPageStart(String pageName);

    void onPageStart(Context context,String pageName);

    void reportError(android.content.Context context, String error);

    void setDebugMode(boolean enable);


    void onPageEnd(String pageName);

    void onResume(android.content.Context context);

    /**
     * MobclickAgent calls this with isFirstStart false right after loading the module.
     */
    void init(Context context, boolean isFirstStart);

    void onPause(android.content.Context context);

    void onKillProcess(android.content.Context context);

    void reportError(android.content.Context context, Throwable throwable);
}
