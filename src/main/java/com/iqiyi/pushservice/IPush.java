/*
 * Declares the push service's contract: setup from a context and BasicPushParam, choosing and
 * reading the vendor channel list, starting and stopping work, debug and notification switches, a
 * listener hook and token lookup.
 */
package com.iqiyi.pushservice;

import android.content.Context;

import java.util.List;

/**
 * The push service's entry points (KPush implements them).
 */
public interface IPush {
    void init(Context context, BasicPushParam basicPushParam);

    void setPushType(List<PushType> pushTypeList);

    void startWork(Context context);

    void stopWork();

    void debuggable(boolean debugEnabled);

    void enableNotification(boolean isEnabled);

    List<PushType> getPushType();

    void setPECListener(Object peclistener);

    String getIqiyiToken(Context context);
}
