/*
 * Stateless event; subscribers learn only that it was posted.
 */
package com.iqiyi.passportsdkagent.client.login;

/**
 * 用户信息变更事件
 */
public class UserChangeEvent {

    public UserChangeEvent(){

    }
}
