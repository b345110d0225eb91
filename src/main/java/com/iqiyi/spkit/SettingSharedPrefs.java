/*
 * A typed wrapper over the private preferences file "setting_config", with keys marked by
 * SettingSharedPrefsKey. SPKit.getSettingSharedPrefs creates and caches it through the
 * package-private constructor. Each write opens its own editor and ends with apply(), so memory
 * updates at once and the disk write happens in the background; back-to-back puts are separate
 * commits.
 */
package com.iqiyi.spkit;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 类介绍：SharedPreferences 简单处理工具类
 */
public final class SettingSharedPrefs {

	SharedPreferences sharedPreferences;
	SettingSharedPrefs(Context context) {
		sharedPreferences = context.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
	}

	/**
	 * The one-argument reads return 0, 0L or "" for an absent key; pass a default to choose
	 * another value.
	 */
	public int getInt(@SettingSharedPrefsKey String key) {
		return sharedPreferences.getInt(key, 0);
	}

	public int getInt(String key, int defaultValue) {
		return sharedPreferences.getInt(key, defaultValue);
	}

	public void putInt(@SettingSharedPrefsKey String key, int value) {
		sharedPreferences.edit().putInt(key, value).apply();
	}

	public long getLong(@SettingSharedPrefsKey String key) {
		return sharedPreferences.getLong(key, 0L);
	}

	public long getLong(@SettingSharedPrefsKey String key, long defaultValue) {
		return sharedPreferences.getLong(key, defaultValue);
	}

	public void putLong(@SettingSharedPrefsKey String key, long value) {
		sharedPreferences.edit().putLong(key, value).apply();
	}

	public String getString(@SettingSharedPrefsKey String key) {
		return sharedPreferences.getString(key, "");
	}

	public String getString(@SettingSharedPrefsKey String key, String defaultValue) {
		return sharedPreferences.getString(key, defaultValue);
	}

	public void putString(@SettingSharedPrefsKey String key, String value) {
		sharedPreferences.edit().putString(key, value).apply();
	}

	public boolean getBoolean(@SettingSharedPrefsKey String key, boolean defaultValue) {
		return sharedPreferences.getBoolean(key, defaultValue);
	}

	public void putBoolean(@SettingSharedPrefsKey String key, boolean value) {
		sharedPreferences.edit().putBoolean(key, value).apply();
	}

	public void remove(@SettingSharedPrefsKey String key) {
		sharedPreferences.edit().remove(key).apply();
	}

	/**
	 * Empties the whole file, removing every setting key at once.
	 */
	public void clear() {
		sharedPreferences.edit().clear().apply();
	}
}
