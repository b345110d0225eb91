/*
 * At app creation, runs login set-up, then starts the push SDK with the passport user id and the u
 * and v values from PingbackConfig2's param provider. That provider is set up in
 * ServicesAppLike.onCreate.
 */
package com.iqiyi.selmeno;

import com.iqiyi.App;
import com.iqiyi.jinshi.PushInitializer2;
import com.iqiyi.passportsdkagent.client.PassportUtil;

public class UserSessionAppLike extends BaseLifecycle {
    @Override
    public void onCreate(App app) {
        super.onCreate(app);
        LoginInit.init(app.getApplication());
        PushInitializer2.getInstance().initPushSdk(app.getApplication(), PassportUtil.getUserId(),
                PingbackConfig2.getParamProvider().getU(), PingbackConfig2.getParamProvider().getV(), true, false);
    }
}
