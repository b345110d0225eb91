/*
 * PluginEvent subtype with no extra fields; only its class marks what it reports.
 */
package com.iqiyi.passportsdkagent.client.login;

public class RenewCookieEvent extends PluginEvent {

        public RenewCookieEvent(boolean isSuccess, String code){
                super(isSuccess, code);
        }
}
