/*
 * Hands out one shared IPassportAgent, a PassportAgentMQImpl created when the class loads and
 * never replaced.
 */
package com.iqiyi.passportsdkagent.client.plugin;

import com.iqiyi.passportsdkagent.client.mq.PassportAgentMQImpl;
import com.selmeno.ipassport.IPassportAgent;
import com.selmeno.ipassport.IPassportPlugin;

public class PassportAgent implements IPassportPlugin.Page {

    private static IPassportAgent instance = new PassportAgentMQImpl();

    public static IPassportAgent getInstance() {
        return instance;
    }
}
