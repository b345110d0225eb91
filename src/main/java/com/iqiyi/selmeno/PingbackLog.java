/*
 * Thin wrapper over android.util.Log that prefixes every tag with "P-" and does nothing while the
 * static enabled flag is false. log concatenates its parts with StringBuilder.append, so a null
 * part appears as "null", and writes the result at debug level.
 */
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

	public static void log(String tag, Object... parts) {

		if (!enabled) return;

		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			sb.append(part);
		}
		Log.d(tagPrefix + tag, sb.toString());
	}
}
