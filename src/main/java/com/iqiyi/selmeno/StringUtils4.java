/*
 * Maps a null string to the empty string and returns others unchanged.
 */
package com.iqiyi.selmeno;

public class StringUtils4 {
	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}
}
