/*
 * Event with no state; subscribers act on its type alone.
 */
package com.iqiyi.passportsdkagent.client.login;

/**
 * 退出事件
 */
public class LogoutEvent{

    public LogoutEvent(){
    }
}
