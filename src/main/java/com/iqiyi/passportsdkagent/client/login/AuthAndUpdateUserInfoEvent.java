/*
 * PluginEvent subtype with no fields of its own; subscribers tell it apart only by its class.
 */
package com.iqiyi.passportsdkagent.client.login;

public class AuthAndUpdateUserInfoEvent extends PluginEvent {

    public AuthAndUpdateUserInfoEvent(boolean isSuccess, String code){
        super(isSuccess, code);
    }
}
