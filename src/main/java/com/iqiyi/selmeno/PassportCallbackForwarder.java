/*
 * Relays the passport SDK's login, user-info-changed and logout events to the callback held by
 * PassportAgentMQPluginImpl, logging each event first. Each relay catches and prints any
 * Exception, so a failure on the receiving side does not propagate back to the code that raised
 * the event.
 */
package com.iqiyi.selmeno;

import android.util.Log;

import com.iqiyi.jinshi.bridge.mq.PassportAgentMQPluginImpl;

public class PassportCallbackForwarder implements PollTask {

    private String tag = "PassportCallbackImpl";

    @Override
    public void onLogin() {
        Log.d(tag, "onLogin ");
        try {
            PassportAgentMQPluginImpl.get().getPassportCallback().onLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLoginUserInfoChanged() {
        Log.d(tag, "onLoginUserInfoChanged");
        try {
            PassportAgentMQPluginImpl.get().getPassportCallback().onLoginUserInfoChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLogout() {
        Log.d(tag, "onLogout");
        try {
            PassportAgentMQPluginImpl.get().getPassportCallback().onLogout();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
