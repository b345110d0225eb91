/*
 * Builds ProcessInfo values for the current process, the main process and suffix-named processes,
 * and checks which app processes the ActivityManager reports as running. The current name is read
 * once from /proc/self/cmdline and cached under the class lock. The main and sub-process names
 * come from MQFacade.context's package name, so that context must be set first. The
 * running-process queries return an empty set or false when the service or its list is missing.
 */
package com.iqiyi.selmeno;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.iqiyi.news.mq.msg.ProcessInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ProcessUtils2 {

    /**
     * Written once under the class lock by getProcessName; an empty result is cached as well.
     */
    private static String cachedProcessName;

    /**
     * 获取当前进程
     */
    public static ProcessInfo currentProcessInfo() {
        return new ProcessInfo(getProcessName());
    }

    /**
     * 获取主进程
     */
    public static ProcessInfo mainProcessInfo() {
        // The main process name equals the package name, so the suffix is empty.
        return processInfo("");
    }

    /**
     * 获取其他子进程
     *
     * @param processSuffix 进程后缀
     */
    public static ProcessInfo processInfo(String processSuffix) {
        String packageName = MQFacade.context.getPackageName();
        // For example, package "com.example.app" with suffix ":push" gives "com.example.app:push".
        String processName = packageName + processSuffix;

        return new ProcessInfo(processName);
    }

    /**
     * 获取当前正在运行的所有进程信息
     */
    public static Set<ProcessInfo> runningProcesses() {
        final Set<ProcessInfo> processInfoSet = new HashSet<>();
        ActivityManager am = (ActivityManager) MQFacade.context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                    processInfoSet.add(new ProcessInfo(info.processName));
                }
            }
        }

        // An unmodifiable view over a fresh set; duplicate names collapse according to
        // ProcessInfo's equals and hashCode.
        return Collections.unmodifiableSet(processInfoSet);
    }

    /**
     * 判断一个进程是否在运行
     */
    public static boolean isProcessRunning(final ProcessInfo processInfo) {
        boolean running = false;
        if (processInfo != null) {
            ActivityManager am = (ActivityManager) MQFacade.context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
                if (processInfos != null) {

                    for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                        // TextUtils.equals treats two null names as equal.
                        if (TextUtils.equals(processInfo.processName, info.processName)) {
                            running = true;
                            break;
                        }
                    }
                }
            }
        }

        return running;
    }

    /**
     * 获取当前进程名
     */
    public synchronized static String getProcessName() {
        if (cachedProcessName == null) {
            cachedProcessName = readProcessName();
        }

        return cachedProcessName;
    }

    @NonNull
    private static String readProcessName() {
        String str = "";
        FileInputStream fis = null;
        try {
            // At most 64 bytes are read, so longer names are cut at 64 bytes.
            byte[] bytes = new byte[64];
            fis = new FileInputStream("/proc/self/cmdline");

            int index;
            int size = fis.read(bytes);
            // cmdline ends each argument with a NUL byte; for "com.example.app" followed by NUL,
            // the NUL is at index 15, so size becomes 15. A NUL at index 0 fails the > 0 test and
            // is ignored.
            if ((index = indexOfByte(bytes, 0, size, (byte) 0)) > 0) {

                size = index;
            }
            // Decoded with the platform default charset.
            str = new String(bytes, 0, size);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return str;
    }

    /**
     * Returns the index of the first b anywhere in the array, or -1; the zero-filled tail of the
     * buffer also matches a search for 0.
     */
    private static int indexOfByte(byte[] bytes, int start, int size, byte b) {
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] ==b) {
                return i;
            }
        }
        return -1;
    }
}
