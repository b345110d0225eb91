/*
 * Login, logout, user-change, share and action-result events as a callback interface; @RemoteType
 * names MQPassportCallbackImpl as the class implementing it on the receiving side.
 */
package com.iqiyi.passportsdkagent.client.mq.bridge;

import android.os.Bundle;

import com.iqiyi.selmeno.RemoteType;

@RemoteType(typeName = "com.iqiyi.passportsdkagent.client.mq.bridge.MQPassportCallbackImpl")
public interface MQPassportCallback {
    /**
     * 登录成功
     */
    void onLogin(int loginType);

    /**
     * 注销,退出登录成功时回调
     */
    void onLogout();

    /**
     * 切换用户信息
     */
    void onUserChange();

    /**
     * 登录失败回调
     */
    void onLoginFailed(int loginType);

    void onShareComplete(String plat);

    void onShareCancel(String plat);

    void onShareError(String plat, String errorMessage);

    void onActionResult(int actionId, Bundle bundle);
}
