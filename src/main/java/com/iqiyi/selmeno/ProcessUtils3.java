/*
 * Tells whether the caller runs in the app's main process by finding the current pid among running
 * app processes and comparing that process name with the package name.
 */
package com.iqiyi.selmeno;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils3 {
	private static String getCurrentProcessName(Context context){
		Context contextNew = context.getApplicationContext();
		int pid = android.os.Process.myPid();
		// Stays empty when the manager or process list is null or no entry matches, and then
		// isMainProcess returns false.
		String processName = "";
		ActivityManager manager
				= (ActivityManager) contextNew.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager != null) {
			List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
			if (processes != null) {
				for (ActivityManager.RunningAppProcessInfo process : processes) {
					if (process.pid == pid) {
						processName = process.processName;
					}
				}
			}
		}
		return processName;
	}

	public static boolean isMainProcess(Context context){
		Context contextNew = context.getApplicationContext();
		return contextNew.getPackageName().equals(
				getCurrentProcessName(context)
		);
	}
}
