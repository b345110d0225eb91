/*
 * Wraps one private SharedPreferences file with typed getters and setters whose keys carry the
 * APIHostSPKey annotation. The constructor is package-private, so SPKit.getApiHostSP creates and
 * caches the instance. Each put, remove and clear opens a new editor and finishes with apply(),
 * which updates memory at once and writes to disk in the background.
 */
package com.iqiyi.spkit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类介绍：SharedPreferences 简单处理工具类
 */
public final class APIHostSP {

	SharedPreferences sharedPreferences;
	APIHostSP(Context context) {
		sharedPreferences = context.getSharedPreferences("qytt_api_host", Context.MODE_PRIVATE);
	}

	/**
	 * A missing key reads as 0 here and as "" in getString(key); the two-argument forms let the
	 * caller choose the default.
	 */
	public int getInt(@APIHostSPKey String key) {
		return sharedPreferences.getInt(key, 0);
	}

	public int getInt(@APIHostSPKey String key, int defaultValue) {
		return sharedPreferences.getInt(key, defaultValue);
	}

	public void putInt(@APIHostSPKey String key, int value) {
		sharedPreferences.edit().putInt(key, value).apply();
	}

	public long getLong(@APIHostSPKey String key) {
		return sharedPreferences.getLong(key, 0L);
	}

	public long getLong(@APIHostSPKey String key, long defaultValue) {
		return sharedPreferences.getLong(key, defaultValue);
	}

	public void putLong(@APIHostSPKey String key, long value) {
		sharedPreferences.edit().putLong(key, value).apply();
	}

	public String getString(@APIHostSPKey String key) {
		return sharedPreferences.getString(key, "");
	}

	public String getString(@APIHostSPKey String key, String defaultValue) {
		return sharedPreferences.getString(key, defaultValue);
	}

	public void putString(@APIHostSPKey String key, String value) {
		sharedPreferences.edit().putString(key, value).apply();
	}

	public boolean getBoolean(@APIHostSPKey String key, boolean defaultValue) {
		return sharedPreferences.getBoolean(key, defaultValue);
	}

	public void putBoolean(@APIHostSPKey String key, boolean value) {
		sharedPreferences.edit().putBoolean(key, value).apply();
	}

	public void remove(@APIHostSPKey String key) {
		sharedPreferences.edit().remove(key).apply();
	}

	/**
	 * Removes every key in this file, not only the ones named by APIHostSPKey.
	 */
	public void clear() {
		sharedPreferences.edit().clear().apply();
	}
}
