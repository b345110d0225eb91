/*
 * Single-method contract for starting a login flow that is handed a ShareCallback;
 * WechatLoginHandler implements it.
 */
package com.iqiyi.selmeno;

public interface LoginStarter {
    void startLogin(ShareCallback callback);
}
