/*
 * Carries one integer login type, the same field that ThirdPartLoginEndEvent carries.
 */
package com.iqiyi.passportsdkagent.client.login;

public class ThirdPartLoginStartEvent {

    public int loginType;

    public ThirdPartLoginStartEvent(int loginType){
        this.loginType = loginType;
    }
}
