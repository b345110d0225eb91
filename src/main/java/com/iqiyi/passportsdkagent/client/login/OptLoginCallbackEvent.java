/*
 * Pairs the page a login came from with a response type, as defined by DefaultOptLoginCallBack's
 * constants.
 */
package com.iqiyi.passportsdkagent.client.login;

public class OptLoginCallbackEvent {
    public int fromPage;   //来源页面
    public int responseType; //回调类型
    public OptLoginCallbackEvent(int fromPage, int responseType){
        this.fromPage = fromPage;
        this.responseType = responseType;
    }
}
