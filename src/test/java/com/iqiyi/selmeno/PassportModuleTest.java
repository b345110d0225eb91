package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.iqiyi.passportsdk.model.PassportExBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The passport module on the module bus, registered under "passport" as the start
 * (AppInitializer) registers it: queries answer by action code, sends run the action.
 */
@RunWith(RobolectricTestRunner.class)
public class PassportModuleTest {

    @Test
    public void moduleAnswersAndRunsActionCodesThroughTheBus() {
        PassportTestStart.init(null);
        PassportManager.getInstance().register("passport", PassportModule.getInstance());
        PassportManager.Module module = PassportManager.getInstance().getPassportModule();

        assertEquals(PassportManager2.isLogin(), module.getDataFromModule(PassportExBean.obtain(100)));

        // 236: a click record, reported to the callback and kept in the passport log (129).
        PassportExBean record = PassportExBean.obtain(236);
        record.bundle = new Bundle();
        record.bundle.putString("rseat", "psprt_back");
        final Object[] result = {"none"};
        module.sendDataToModule(record, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object value) {
                result[0] = value;
            }

            @Override
            public void onFail(Object error) {
                result[0] = "failed";
            }
        });
        assertEquals(null, result[0]);
        assertTrue(((String) module.getDataFromModule(PassportExBean.obtain(129))).contains("rseat=psprt_back"));

        // An unknown code reports a failure.
        module.sendDataToModule(PassportExBean.obtain(9999), new ResultCallback<Object>() {
            @Override
            public void onFail(Object error) {
                result[0] = "failed";
            }
        });
        assertEquals("failed", result[0]);
    }
}
