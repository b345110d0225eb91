/*
 * Names the app's processes and checks which of them are running. The current process name is read
 * once from /proc/self/cmdline and then cached. Other process names are built by appending a
 * sub-name such as ":plugin" to the package name. Liveness is decided by matching those names
 * against ActivityManager's running-process list. Methods that use the package name or the
 * ActivityManager read MQFacade.context, which must be set first.
 */
package com.iqiyi.news.mq.util;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.iqiyi.selmeno.MQFacade;
import com.iqiyi.news.mq.msg.ProcessInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地进程的工具类
 */
public class ProcessUtil {
    /**
     * Cached name of the current process; it is null until the first getProcessName call and is
     * never reset afterwards, even when the read produced "".
     */
    private static String processName;
    
    // Scans the whole array; the range arguments are not used
    private static int indexOf(byte[] bytes, int arstart, int endstart, byte b) {
        int next = 0;
        
        for (int arToffset = 0; arToffset < bytes.length; arToffset = next) {
            if (bytes[arToffset] == b) {
                return arToffset;
            }
            
            next = arToffset + 1;
        }
        
        return -1;
    }
    
    @NonNull
    private static String readProcessCmdline() {
        FileInputStream is = null;
        
        // Returned unchanged when opening, reading or decoding the file fails.
        String currProcessName = "";
        
        try {
            // A command line longer than 64 bytes is read only up to 64 bytes, so a longer process
            // name comes back cut short.
            byte[] buff = new byte[64];
            int len = -1;
            
            try {
                is = new FileInputStream("/proc/self/cmdline");
                len = is.read(buff);
                // The cmdline file holds NUL-separated arguments, so the first zero byte ends the
                // process name. For "p:plugin" followed by a NUL, arstart is 8 and the name
                // becomes "p:plugin". Bytes past the read length are still zero, so a short read
                // also stops the search there.
                int arstart = indexOf(buff, 0, len, (byte) 0);
                
                // A result of 0 or -1 (an empty first argument, or no NUL in the buffer) keeps the
                // read count as the length.
                if (arstart > 0) {
                    len = arstart;
                }
                
                // If read returned -1, this throws, and the catch leaves the name as "".
                currProcessName = new String(buff, 0, len);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            // Closes the stream whether or not the read succeeded; a failure while closing is only
            // logged.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }
            
        }
        
        return currProcessName;
    }
    
    public static ProcessInfo getCurrentProcess() {
        return new ProcessInfo(ProcessUtil.getProcessName());
    }
    
    /**
     * An empty sub-name yields the bare package name, which is the default name of an app's main
     * process.
     */
    public static ProcessInfo getMainProcess() {
        return ProcessUtil.getProcessBySubName("");
    }
    
    /**
     * Synchronized so that concurrent first calls read cmdline only once and all of them get the
     * same cached value.
     */
    public static synchronized String getProcessName() {
        if (ProcessUtil.processName == null) {
            ProcessUtil.processName = readProcessCmdline();
        }
        
        return ProcessUtil.processName;
    }
    
    public static ProcessInfo getPluginProcess() {
        return ProcessUtil.getProcessBySubName(":plugin");
    }
    
    public static String getProcessSubName(ProcessInfo process) {
        if (process == null) {
            return null;
        }

        return getProcessSubName(process.processName);
    }
    
    /**
     * Removes every occurrence of the package name. For example, "<pkg>:plugin" gives ":plugin"
     * and the main process gives "". MQFacade.context must be set before this call.
     */
    public static String getProcessSubName(String processName) {
        if (processName == null) {
            return null;
        }
        
        return processName.replace(MQFacade.context.getPackageName(), "");
    }
    
    public static ProcessInfo getProcessBySubName(String processSubName) {
        String name = MQFacade.context.getPackageName() + processSubName;
        return new ProcessInfo(name);
    }
    
    /**
     * True only when a running process has exactly this name; null input, a missing
     * ActivityManager or a null process list all give false.
     */
    public static boolean isProcessAlive(ProcessInfo process) {
        if (process == null) {
            return false;
        }
        
        ActivityManager am = (ActivityManager) MQFacade.context.getSystemService(Context.ACTIVITY_SERVICE);
        
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo ps : processes) {
                    if (TextUtils.equals(process.processName, ps.processName)) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    /**
     * Builds a fresh read-only snapshot on each call; the set is empty when the ActivityManager or
     * its process list is null.
     */
    public static Set<ProcessInfo> getAliveProcesses() {
        Set<ProcessInfo> processes = new HashSet<>();
        
        ActivityManager am = (ActivityManager) MQFacade.context.getSystemService(Context.ACTIVITY_SERVICE);
        
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
            
            if (runningProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo ps : runningProcesses) {
                    processes.add(new ProcessInfo(ps.processName));
                }
            }
        }
        
        return Collections.unmodifiableSet(processes);
    }
}
