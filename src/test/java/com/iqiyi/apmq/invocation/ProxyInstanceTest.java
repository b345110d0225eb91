package com.iqiyi.apmq.invocation;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;

/** A call from another process: method, arguments and result cross the binder in parcels. */
@RunWith(RobolectricTestRunner.class)
public class ProxyInstanceTest {

    public interface Calculator {
        long multiply(long a, long b);

        String join(String a, String b);
    }

    public static class Failing implements Calculator {
        @Override
        public long multiply(long a, long b) {
            throw new IllegalStateException("down");
        }

        @Override
        public String join(String a, String b) {
            return a + b;
        }
    }

    @Test
    public void callsCrossTheBinderAndAFailedCallGivesTheDefaultValue() {
        ProxyInstance remote = new ProxyInstance(new Failing());
        // The proxy handler that a binder from another process gets, here on the local binder.
        Calculator calculator = (Calculator) Proxy.newProxyInstance(Calculator.class.getClassLoader(),
                new Class[]{Calculator.class}, new ProxyInstance.ProxyInvocationHandler(remote));

        assertEquals("ab", calculator.join("a", "b"));
        assertEquals(0L, calculator.multiply(6, 7));
    }
}
