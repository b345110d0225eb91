/*
 * At app creation, initializes the passport agent with the Application, then sets the shared
 * passport callback instance on that same agent.
 */
package com.iqiyi.selmeno;

import com.iqiyi.App;
import com.iqiyi.passportsdkagent.client.plugin.IClientPassportCallbackImpl;
import com.iqiyi.passportsdkagent.client.plugin.PassportAgent;

public class PassportAppLike extends BaseLifecycle {
    @Override
    public void onCreate(App app) {
        super.onCreate(app);
        PassportAgent.getInstance().init(app.getApplication());
        PassportAgent.getInstance().setCallback(IClientPassportCallbackImpl.getInstance());
    }
}
