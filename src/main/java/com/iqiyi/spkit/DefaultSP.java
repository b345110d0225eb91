/*
 * A typed wrapper over the app's default SharedPreferences, the same store that DefaultSPHandler
 * opens. Its constructor is package-private, so SPKit.getDefaultSP builds and caches the instance
 * used there. Each write goes through a new editor and finishes with apply(), so it returns before
 * the data reaches disk.
 */
package com.iqiyi.spkit;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 类介绍：SharedPreferences 简单处理工具类
 */
public class DefaultSP {

	SharedPreferences sharedPreferences;
	DefaultSP(Context context) {
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * The one-argument reads fall back to 0, 0L or "" when the key is absent.
	 */
	public int getInt(String key) {
		return sharedPreferences.getInt(key, 0);
	}

	public int getInt(String key, int defaultValue) {
		return sharedPreferences.getInt(key, defaultValue);
	}

	public void putInt(String key, int value) {
		sharedPreferences.edit().putInt(key, value).apply();
	}

	public long getLong(String key) {
		return sharedPreferences.getLong(key, 0L);
	}

	public long getLong(String key, long defaultValue) {
		return sharedPreferences.getLong(key, defaultValue);
	}

	public void putLong(String key, long value) {
		sharedPreferences.edit().putLong(key, value).apply();
	}

	public String getString(String key) {
		return sharedPreferences.getString(key, "");
	}

	public String getString(String key, String defaultValue) {
		return sharedPreferences.getString(key, defaultValue);
	}

	public void putString(String key, String value) {
		sharedPreferences.edit().putString(key, value).apply();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		return sharedPreferences.getBoolean(key, defaultValue);
	}

	public void putBoolean(String key, boolean value) {
		sharedPreferences.edit().putBoolean(key, value).apply();
	}

	public void remove(String key) {
		sharedPreferences.edit().remove(key).apply();
	}

	/**
	 * Wipes every entry in the default preferences, including entries written through other
	 * wrappers of the same store.
	 */
	public void clear() {
		sharedPreferences.edit().clear().apply();
	}
}
