package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Method;
import java.util.Collections;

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

    /** With DNS IPs known from before, both earlier attempts failing leads to the last one, through those IPs. */
    @Test
    public void knownDnsIpsCarryTheLastAttempt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Context appContext = QyContext.appContext;
        QyContext.appContext = context;
        FingerPrintUtils.saveDnsIps(Collections.singletonList("127.0.0.1"));
        FingerPrintUtils.setDnsIpCount(1);
        FingerPrintConfig.setEnabled(false);
        try {
            Method retry = FingerPrintRequester.class.getDeclaredMethod("retry", Context.class, boolean.class,
                    boolean.class, FingerPrintListener.class, int.class);
            retry.setAccessible(true);
            retry.invoke(new FingerPrintRequester(), context, true, false, null, 2);
            if (HttpManager.getInstance().getContext() != null) {
                HttpManager.getInstance().cancelByTag("https://api.example/security/dfp/sign");
            }
            // the last attempt turns the filter on, so its host resolves to a known IP
            assertTrue(FingerPrintConfig.getEnabled());
            assertEquals("127.0.0.1", new IpDnsPolicy(context).resolve("api.example"));
        } finally {
            FingerPrintConfig.setEnabled(false);
            FingerPrintUtils.setDnsIpCount(0);
            FingerPrintUtils.saveDnsIps(Collections.<String>emptyList());
            QyContext.appContext = appContext;
        }
    }
}
