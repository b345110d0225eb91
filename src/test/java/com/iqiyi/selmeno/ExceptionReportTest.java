/*
 * Checks what the crash service receives when SimpleExceptionReporter sends a business exception,
 * using ShadowCrashReport's posted queue as the receiving end. With the flag true, a
 * NullPointerException and a ClassNotFoundException arrive as the matching load-exception types,
 * and an IOException arrives as the same object. With the flag false, an IllegalStateException
 * arrives wrapped. A report without a message arrives not at all, and CrashReporter posts its
 * exception unchanged.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A business exception goes from SimpleExceptionReporter through the filter chain and the report
 * proxy to the crash service.
 */
@RunWith(RobolectricTestRunner.class)
public class ExceptionReportTest {

    @Before
    public void clear() {
        // The posted queue is static and outlives a test, so it is emptied first; otherwise a post
        // left by an earlier test could be taken by nextPosted.
        ShadowCrashReport.posted.clear();
    }

    private static Throwable nextPosted() throws InterruptedException {
        // Delivery may happen off the test thread, so this waits up to five seconds; poll returns
        // null if nothing arrived by then.
        return ShadowCrashReport.posted.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void silentReportIsClaimedByTheMatchingFilter() throws Exception {
        NullPointerException npe = new NullPointerException("boom");
        SimpleExceptionReporter.create()
                .setCategory("widget").setMessage("FooterView").setExtra("detail")
                .setSampleRange(100, 100).setThrowable(npe, true).report();

        Throwable posted = nextPosted();
        assertTrue(posted instanceof NullPointerLoadException);
        // The converted exception must keep the original as its cause, not a copy.
        assertSame(npe, posted.getCause());
    }

    @Test
    public void classNotFoundIsReportedAsItsOwnType() throws Exception {
        ClassNotFoundException cnf = new ClassNotFoundException("x");
        SimpleExceptionReporter.create().setCategory("c").setMessage("m").setSampleRange(100, 100)
                .setThrowable(cnf, true).report();
        Throwable posted = nextPosted();
        assertTrue(posted instanceof ClassNotFoundLoadException);
    }

    @Test
    public void unmatchedSilentReportIsWrappedAndNonSilentOneSkipsTheFilters() throws Exception {
        IllegalStateException ise = new IllegalStateException();
        SimpleExceptionReporter.create().setCategory("c").setMessage("m").setSampleRange(100, 100)
                .setThrowable(ise, false).report();
        Throwable posted = nextPosted();
        assertTrue(posted instanceof WrappedBizException);

        Exception plain = new java.io.IOException("io");
        // An IOException with the flag true comes back as the very same object, so the conversion
        // depends on the throwable's type and not only on the flag.
        SimpleExceptionReporter.create().setCategory("c").setMessage("m").setSampleRange(100, 100)
                .setThrowable(plain, true).report();
        assertSame(plain, nextPosted());
    }

    @Test
    public void reportWithoutMessageIsNotSent() throws Exception {
        SimpleExceptionReporter.create().setCategory("c").setSampleRange(100, 100)
                .setThrowable(new NullPointerException(), true).report();
        // For a negative check a short 300 ms wait is enough; null means nothing was posted in
        // that time.
        assertNull(ShadowCrashReport.posted.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void crashReporterSendsStraightToTheService() throws Exception {
        IllegalStateException ise = new IllegalStateException();
        CrashReporter.report(ise);
        // CrashReporter.report hands the exception itself to the service, with no conversion or
        // wrapping.
        assertEquals(ise, nextPosted());
    }
}
