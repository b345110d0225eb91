/*
 * Adds two outcome hooks, each without arguments, to success, failure and error.
 */
package com.iqiyi.passportsdkagent.client.login;

public interface OptLoginWithInterFlowCallBack extends OptLoginCallBack {
    /**
     * 交互流程成功
     */
    void interFlowSuccess();

    /**
     * 交互流程失败
     */
    void interFlowFailed();

}
