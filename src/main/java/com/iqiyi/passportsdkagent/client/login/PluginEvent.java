/*
 * Base result event with a success flag and a code string, both set by the constructor.
 */
package com.iqiyi.passportsdkagent.client.login;

public class PluginEvent {

    public boolean isSuccess = false;

    public String code;

    public PluginEvent(boolean success,String code){
        isSuccess = success;
        this.code = code;
    }
}
