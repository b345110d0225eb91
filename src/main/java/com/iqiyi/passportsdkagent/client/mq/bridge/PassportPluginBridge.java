/*
 * Sending end of MQPassportCallback: every event is relayed unchanged to a remote
 * MQPassportCallback instance for the main process, obtained from RemoteInstanceFactory with
 * ProcessUtils2.mainProcessInfo(). Unlike MQPassportCallbackImpl it catches nothing, so any
 * exception thrown by the proxy propagates to whoever fired the event.
 */
package com.iqiyi.passportsdkagent.client.mq.bridge;

import android.os.Bundle;
import android.support.annotation.Keep;

import com.iqiyi.selmeno.ProcessUtils2;
import com.iqiyi.selmeno.RemoteInstanceFactory;

@Keep
public class PassportPluginBridge implements MQPassportCallback {

    /**
     * Cached proxy; stays null until newInstance returns one, so creation is retried on each event
     * until then.
     */
    MQPassportCallback callback ;

    /**
     * Each public method calls this twice, once to test for null and once to relay; the second
     * call reuses the cached proxy.
     */
    private MQPassportCallback getCallback(){
        if (callback == null) {
            callback = RemoteInstanceFactory.newInstance(ProcessUtils2.mainProcessInfo(), MQPassportCallback.class);
        }

        return callback;
    }

    /**
     * 登录成功
     */
    @Override
    public void onLogin(int loginType) {
        if (getCallback() == null) {
            return;
        }
        getCallback().onLogin(loginType);
    }

    /**
     * 注销,退出登录成功时回调
     */
    @Override
    public void onLogout() {
        if (getCallback() == null) {
            return;
        }
        getCallback().onLogout();
    }

    /**
     * 切换用户信息
     */
    @Override
    public void onUserChange() {
        // Every method returns without relaying when no remote instance is available.
        if (getCallback() == null) {
            return;
        }
        getCallback().onUserChange();
    }

    /**
     * 登录失败回调
     */
    @Override
    public void onLoginFailed(int loginType) {
        if (getCallback() == null) {
            return;
        }
        getCallback().onLoginFailed(loginType);
    }

    @Override
    public void onShareComplete(String plat) {
        if (getCallback() == null) {
            return;
        }
        getCallback().onShareComplete(plat);
    }

    @Override
    public void onShareCancel(String plat) {
        if (getCallback() == null) {
            return;
        }
        getCallback().onShareCancel(plat);
    }

    @Override
    public void onShareError(String plat, String errorMessage) {
        if (getCallback() == null) {
            return;
        }
        getCallback().onShareError(plat, errorMessage);
    }

    @Override
    public void onActionResult(int actionId, Bundle bundle) {
        if (getCallback() == null) {
            return;
        }
        getCallback().onActionResult(actionId, bundle);
    }
}
