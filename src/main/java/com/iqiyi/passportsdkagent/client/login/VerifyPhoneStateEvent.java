/*
 * PluginEvent subtype adding nothing; the success flag and code come from the base class.
 */
package com.iqiyi.passportsdkagent.client.login;

public class VerifyPhoneStateEvent extends PluginEvent {

        public VerifyPhoneStateEvent(boolean isSuccess, String code){
                super(isSuccess, code);
        }
}
