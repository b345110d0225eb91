/*
 * Tests for the device fingerprint: a stored record read back through the passport module and the
 * start's FingerprintProvider, an expired record, a request sent to a local socket that closes
 * every connection, and the last retry attempt switching to known DNS IPs. The tests share static
 * state: QyContext.appContext, the saved DNS IPs and their count, FingerPrintConfig's enabled flag
 * and the JVM's https proxy properties. Each test that changes these puts them back in a finally
 * block through forgetDnsIps and AppStartTest.restoreProperties, so a failed assertion does not
 * leak them into later tests.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;

/** Device fingerprint: the module answers the stored fingerprint, and the start's provider hands it on. */
@RunWith(RobolectricTestRunner.class)
public class FingerPrintModuleTest {

    /**
     * Builds the request bean for one action code, with the application as its context.
     */
    private static FingerPrintExBean bean(int action) {
        FingerPrintExBean bean = new FingerPrintExBean(action);
        bean.context = RuntimeEnvironment.getApplication();
        return bean;
    }

    /**
     * Registers the module singleton under "fingerprint" before each lookup, so no test depends on
     * another having registered it first.
     */
    private static PassportManager.Module module() {
        PassportManager.getInstance().register("fingerprint", FingerPrintModule.getInstance());
        return PassportManager.getInstance().getFingerPrintModule();
    }

    @Test
    public void storedFingerprintIsAnsweredAndHandedToTheStart() {
        Context context = RuntimeEnvironment.getApplication();
        // The record is saved with a ttl of "3600" at the current time, so it is still fresh when
        // read.
        new FingerPrintStore(context).saveFingerPrint(new FingerPrintRecord("fp-1", "", "3600"), System.currentTimeMillis());

        assertEquals("fp-1", module().getDataFromModule(bean(101)));

        final String[] got = new String[1];
        // The result is checked right after the call returns, so the test expects the callback to
        // fire synchronously when a fingerprint is already stored; otherwise got[0] would still be
        // null.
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
        // 7200 * 1000L is 7,200,000 ms; the long literal keeps the product in long arithmetic.
        long twoHoursAgo = System.currentTimeMillis() - 7200 * 1000L;
        FingerPrintStore store = new FingerPrintStore(context);
        store.saveFingerPrint(new FingerPrintRecord("fp-old", "", "60"), twoHoursAgo);
        // The same old record is written to both the store and the file, so neither copy can
        // answer with a fresh value.
        store.writeFingerPrintToFile(new FingerPrintRecord("fp-old", "", "60"), twoHoursAgo);

        assertEquals("", module().getDataFromModule(bean(101)));
        assertEquals("", module().getDataFromModule(bean(102)));
        // 0x800000 | 101 is 0x800065 (8388709); with that extra bit set the module gives null,
        // while plain 101 and 102 give an empty string.
        assertNull(module().getDataFromModule(bean(0x800000 | 101)));
    }

    /**
     * A fingerprint host that drops every connection (here a proxy on this machine that closes each
     * one at once) ends the three attempts in the listener's error after a few connections.
     */
    @Test
    public void failingHostEndsInTheListenersErrorAfterFewConnections() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Context appContext = knowOneDnsIp(context);
        HttpManager.getInstance().init(context, new HttpManager.ConfigBuilder()
                .setCacheDir(context.getDir("qiyi_http_cache", Context.MODE_PRIVATE)));
        // Port 0 picks a free port; the socket listens only on the loopback address with a backlog
        // of 50.
        final ServerSocket proxy = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        final AtomicInteger connections = new AtomicInteger();
        // Accepts and closes connections one by one, counting them; proxy.close() in the finally
        // block makes accept throw, which ends this thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        proxy.accept().close();
                        connections.incrementAndGet();
                    } catch (IOException e) {
                        return;
                    }
                }
            }
        }).start();
        String[] httpsProxy = {"https.proxyHost", "https.proxyPort"};
        // The earlier values, possibly null, are kept so restoreProperties can put the JVM's proxy
        // setting back afterwards.
        String[] before = {System.getProperty(httpsProxy[0]), System.getProperty(httpsProxy[1])};
        System.setProperty(httpsProxy[0], "127.0.0.1");
        System.setProperty(httpsProxy[1], String.valueOf(proxy.getLocalPort()));
        final String[] answer = new String[1];
        try {
            new FingerPrintRequester().requestFingerPrint(context, new FingerPrintListener() {
                @Override
                public void onSuccess(String fingerPrint) {
                    answer[0] = "success " + fingerPrint;
                }

                @Override
                public void onError(String message) {
                    answer[0] = "error " + message;
                }
            });
            long end = System.currentTimeMillis() + 30000;
            // Stops on an answer, on more than 50 connections or after 30 s; idling the main
            // looper each turn lets callbacks posted there run.
            while (answer[0] == null && connections.get() <= 50 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertNotNull("no answer after " + connections.get() + " connections", answer[0]);
            assertTrue(answer[0], answer[0].startsWith("error"));
        } finally {
            // Cancels by the request's tag so no retry keeps going after the socket is closed.
            HttpManager.getInstance().cancelByTag("https://api.example/security/dfp/sign");
            proxy.close();
            AppStartTest.restoreProperties(httpsProxy, before);
            forgetDnsIps(appContext);
        }
    }

    /** With DNS IPs known from before, both earlier attempts failing leads to the last one, through those IPs. */
    @Test
    public void knownDnsIpsCarryTheLastAttempt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Context appContext = knowOneDnsIp(context);
        // The filter starts off, so the assertion below shows that the last attempt itself turned
        // it on.
        FingerPrintConfig.setEnabled(false);
        try {
            // retry is private, so it is reached by reflection with its exact parameter types; the
            // final argument 2 selects the last attempt and the listener is null.
            Method retry = FingerPrintRequester.class.getDeclaredMethod("retry", Context.class, boolean.class,
                    boolean.class, FingerPrintListener.class, int.class);
            retry.setAccessible(true);
            retry.invoke(new FingerPrintRequester(), context, true, false, null, 2);
            // This test does not init HttpManager itself, so it cancels only when some earlier
            // setup has given the manager a context.
            if (HttpManager.getInstance().getContext() != null) {
                HttpManager.getInstance().cancelByTag("https://api.example/security/dfp/sign");
            }
            // the last attempt turns the filter on, so its host resolves to a known IP
            assertTrue(FingerPrintConfig.getEnabled());
            assertEquals("127.0.0.1", new IpDnsPolicy(context).resolve("api.example"));
        } finally {
            forgetDnsIps(appContext);
        }
    }

    /** Makes context the app's and 127.0.0.1 the one known DNS IP; returns the app context it replaced. */
    private static Context knowOneDnsIp(Context context) {
        // The current app context is returned so forgetDnsIps can restore it; both the IP list and
        // a count of 1 are saved.
        Context appContext = QyContext.appContext;
        QyContext.appContext = context;
        FingerPrintUtils.saveDnsIps(Collections.singletonList("127.0.0.1"));
        FingerPrintUtils.setDnsIpCount(1);
        return appContext;
    }

    /** Forgets the DNS IPs, turns the IP filter off and puts back the app context. */
    private static void forgetDnsIps(Context appContext) {
        // Puts back the defaults that knowOneDnsIp and the last retry attempt change, before the
        // app context is restored.
        FingerPrintConfig.setEnabled(false);
        FingerPrintUtils.setDnsIpCount(0);
        FingerPrintUtils.saveDnsIps(Collections.<String>emptyList());
        QyContext.appContext = appContext;
    }
}
