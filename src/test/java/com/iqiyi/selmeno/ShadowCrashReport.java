package com.iqiyi.selmeno;

import com.tencent.bugly.crashreport.CrashReport;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Bugly's crash service is not reached from tests: what is posted to it is kept here. */
@Implements(CrashReport.class)
public class ShadowCrashReport {
    static final BlockingQueue<Throwable> posted = new LinkedBlockingQueue<>();

    @Implementation
    public static void postCatchedException(Throwable throwable) {
        posted.add(throwable);
    }
}
