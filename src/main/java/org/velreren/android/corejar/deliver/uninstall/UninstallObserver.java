/*
 * Builds a command line that starts a native binary from the app's lib directory and runs it on a
 * pool thread. The arguments are two caller-supplied values, a fixed string, a lock-file path, two
 * more paths and the SDK level. initObserver creates the lock file before posting the task. It
 * then records the command in cmd and posts a task that calls execCmd, which blocks its pool
 * thread until the process exits.
 */
package org.velreren.android.corejar.deliver.uninstall;

import android.content.Context;
import android.os.Build;

import com.iqiyi.selmeno.DebugLog;
import com.iqiyi.selmeno.ThreadPool;
import com.iqiyi.selmeno.ExceptionUtils;
import com.iqiyi.selmeno.FileUtils2;

import java.io.DataOutputStream;
import java.io.IOException;

public class UninstallObserver
{
    public static final String TAG = "uninstallBin";
    /**
     * This is static and holds the most recent command. Each posted task runs its own copy, so a
     * later initObserver call does not change the command of an earlier task.
     */
    static String cmd;

    /**
     * Mode 0 (private) creates the file in the app's files directory, or truncates an existing
     * one, and closes it at once so only its presence matters; failures are logged and swallowed.
     */
    public static void createLockFile(Context context, String fileName)
    {
        try
        {
            context.openFileOutput(fileName, 0).close();
        }
        catch (Exception e)
        {
            DebugLog.log("uninstallBin", new Object[] {
                "can't create lockfile:", e.getMessage()
            });
            ExceptionUtils.printStackTrace(e);
        }
    }

    // Starts the command, writes "exit" to its input and waits until it ends.
    static void execCmd(String command)
    {
        DataOutputStream stream = null;
        try
        {
            // Runtime.exec(String) splits the command on whitespace, so an argument containing a
            // space reaches the binary as two arguments.
            Process process = Runtime.getRuntime().exec(command);
            stream = new DataOutputStream(process.getOutputStream());
            stream.writeBytes("exit\n");
            stream.flush();
            process.waitFor();
        }
        catch (IOException e)
        {
            ExceptionUtils.printStackTrace(e);
        }
        catch (InterruptedException e)
        {
            ExceptionUtils.printStackTrace(e);
            Thread.currentThread().interrupt();
        }
        finally
        {
            // Null when exec itself threw, since the stream is created only after the process
            // starts.
            if (stream != null)
            {
                FileUtils2.closeQuietly(stream);
            }
        }
    }

    public static void initObserver(Context context, String firstArgument, String secondArgument)
    {
        String dataDir = (new StringBuilder()).append("/data/data/").append(context.getPackageName()).toString();
        String lockFilePath = (new StringBuilder()).append(context.getFilesDir().toString()).append("/observ.o").toString();
        String objPath = (new StringBuilder()).append(dataDir).append("/libuninstall.o").toString();
        String libDir = (new StringBuilder()).append(dataDir).append("/lib/").toString();
        int sdkInt = Build.VERSION.SDK_INT;
        String binPath = (new StringBuilder()).append(dataDir).append("/lib/libuninstall.so").toString();
        DebugLog.log("uninstallBin", new Object[] {
            "binPath:", binPath
        });
        createLockFile(context, "observ.o");
        // Example: with package com.example.app, arguments a and b and SDK 28 this gives
        // /data/data/com.example.app/lib/libuninstall.so a b log.service.example
        // <filesDir>/observ.o /data/data/com.example.app/libuninstall.o
        // /data/data/com.example.app/lib/ 28.
        final String command = (new StringBuilder()).append(binPath).append(" ").append(firstArgument).append(" ").append(secondArgument).append(" log.service.example ").append(lockFilePath).append(" ").append(objPath).append(" ").append(libDir).append(" ").append(sdkInt).toString();
        cmd = command;
        ThreadPool.execute(new Runnable()
        {
            @Override
            public void run()
            {
                execCmd(command);
            }
        }, "UninstallObserver");
    }
}
