/*
 * Receiving end of MQPassportCallback: each event is forwarded to the IClientPassportCallbackImpl
 * singleton, which also holds the callbacks PassportAgentMQImpl registers. Except onLogin, every
 * method wraps the forward in a try/catch that prints the exception and returns normally.
 */
package com.iqiyi.passportsdkagent.client.mq.bridge;

import android.os.Bundle;
import android.support.annotation.Keep;

import com.iqiyi.selmeno.PassportCallback;
import com.iqiyi.passportsdkagent.client.plugin.IClientPassportCallbackImpl;

@Keep
public class MQPassportCallbackImpl implements MQPassportCallback {

    protected PassportCallback callback;

    /**
     * Looks up the singleton on each call rather than caching it.
     */
    private PassportCallback getCallback() {
        return IClientPassportCallbackImpl.getInstance();
    }

    @Override
    public void onLogin(int loginType) {
        // Only onLogin and onLogout check for null; an exception from onLogin's forward reaches
        // the caller since it has no try/catch.
        if (getCallback() == null) {
            return;
        }
        getCallback().onLogin(loginType);
    }

    @Override
    public void onLogout() {
        if (getCallback() == null) {
            return;
        }
        try {
            getCallback().onLogout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换用户信息
     */
    @Override
    public void onUserChange() {
        // No null check here: a null singleton would raise NullPointerException, which this catch
        // prints like any other failure.
        try {
            getCallback().onUserChange();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录失败回调
     */
    @Override
    public void onLoginFailed(int loginType) {
        try {
            getCallback().onLoginFailed(loginType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareComplete(String plat) {
        try {
            getCallback().onShareComplete(plat);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareCancel(String plat) {
        try {
            getCallback().onShareCancel(plat);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareError(String plat, String msg) {
        try {
            getCallback().onShareError(plat, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActionResult(int actionId, Bundle bundle) {
        try {
            getCallback().onActionResult(actionId, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
