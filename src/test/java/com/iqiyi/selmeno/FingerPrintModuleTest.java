package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;

/** Device fingerprint: the module answers the stored fingerprint, and the start's provider hands it on. */
@RunWith(RobolectricTestRunner.class)
public class FingerPrintModuleTest {

    private static FingerPrintExBean bean(int action) {
        FingerPrintExBean bean = new FingerPrintExBean(action);
        bean.context = RuntimeEnvironment.getApplication();
        return bean;
    }

    private static PassportManager.Module module() {
        PassportManager.getInstance().register("fingerprint", FingerPrintModule.getInstance());
        return PassportManager.getInstance().getFingerPrintModule();
    }

    @Test
    public void storedFingerprintIsAnsweredAndHandedToTheStart() {
        Context context = RuntimeEnvironment.getApplication();
        new FingerPrintStore(context).saveFingerPrint(new FingerPrintRecord("fp-1", "", "3600"), System.currentTimeMillis());

        assertEquals("fp-1", module().getDataFromModule(bean(101)));

        final String[] got = new String[1];
        FingerprintProvider.initWithCallback(context, new ResultCallback4() {
            @Override
            public void onSuccess(String result) {
                got[0] = result;
            }

            @Override
            public void onFailure(String msg) {
                got[0] = "failure " + msg;
            }
        });
        assertEquals("fp-1", got[0]);
        assertEquals("fp-1", FingerprintProvider.getFingerprint());
    }

    @Test
    public void expiredFingerprintIsEmptyAndOtherModulesAreNotAnswered() {
        Context context = RuntimeEnvironment.getApplication();
        long twoHoursAgo = System.currentTimeMillis() - 7200 * 1000L;
        FingerPrintStore store = new FingerPrintStore(context);
        store.saveFingerPrint(new FingerPrintRecord("fp-old", "", "60"), twoHoursAgo);
        store.writeFingerPrintToFile(new FingerPrintRecord("fp-old", "", "60"), twoHoursAgo);

        assertEquals("", module().getDataFromModule(bean(101)));
        assertEquals("", module().getDataFromModule(bean(102)));
        assertNull(module().getDataFromModule(bean(0x800000 | 101)));
    }
}
