/*
 * Event carrying only the login type of a failed attempt.
 */
package com.iqiyi.passportsdkagent.client.login;

public class LoginFailedEvent {

    public int mLoginType;

    public LoginFailedEvent (int loginType) {
        mLoginType = loginType;
    }
}
