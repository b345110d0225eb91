/*
 * Carries one integer login type, the same field that ThirdPartLoginStartEvent carries.
 */
package com.iqiyi.passportsdkagent.client.login;

public class ThirdPartLoginEndEvent {

    public int loginType;

    public ThirdPartLoginEndEvent(int loginType){
        this.loginType = loginType;
    }
}
