package com.iqiyi.selmeno;

import android.util.Log;

/**
 * 日志类
 */
public class PingbackLog {

	static String tagPrefix = "P-";
	public static boolean enabled = true;
	
	public static void debug(String tag, String log) {
		
		if (!enabled) return;
		
		Log.d(tagPrefix + tag, log);
	}
	
	public static void error(String tag, String log) {
		
		if (!enabled) return;
		
		Log.e(tagPrefix + tag, log);
	}
	
	public static void warn(String tag, String log) {
		
		if (!enabled) return;
		
		Log.w(tagPrefix + tag, log);
	}
}
