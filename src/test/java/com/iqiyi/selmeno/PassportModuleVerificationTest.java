package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;

import com.iqiyi.passportsdk.model.PassportExBean;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Other processes reach the passport through the "passport" module the start registers: actions
 * 224 and 301 make it forget the device verification that action 124 reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportModuleVerificationTest {

    @Test
    public void clearActionsResetTheVerificationStateTheQueryReads() {
        PassportTestStart.initRecording(new ArrayList<HttpRequest>());
        // Nobody logged in, so the state is not promoted to 1 for a bound phone.
        PassportManager2.setUserInfo(new UserInfo());
        // As AppInitializer registers it.
        PassportManager.getInstance().register("passport", PassportModule.getInstance());
        PassportManager.Module module = PassportManager.getInstance().getPassportModule();
        for (int action : new int[] {224, 301}) {
            LoginManager.getInstance().setVerificationState(1);
            assertEquals(1, module.getDataFromModule(PassportExBean.obtain(124)));
            module.sendDataToModule(PassportExBean.obtain(action));
            assertEquals(-1, module.getDataFromModule(PassportExBean.obtain(124)));
        }
    }
}
