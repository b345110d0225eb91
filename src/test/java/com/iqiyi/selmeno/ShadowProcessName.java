package com.iqiyi.selmeno;

import android.app.Application;

import com.iqiyi.news.mq.util.ProcessUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * On a device /proc/self/cmdline names the process; on the JVM it names java. The queue's process
 * utilities read the name Android gives this process instead.
 */
@Implements(ProcessUtils2.class)
public class ShadowProcessName {

    @Implementation
    protected static String readProcessName() {
        return Application.getProcessName();
    }

    /** The same for the messages' own utility. */
    @Implements(ProcessUtil.class)
    public static class OfMessages {

        @Implementation
        protected static String readProcessCmdline() {
            return Application.getProcessName();
        }
    }
}
