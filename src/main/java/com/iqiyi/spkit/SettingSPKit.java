/*
 * A singleton that sends typed reads and writes for the setting keys to the inherited SpKit
 * methods under the set name "setting_config", the same name SettingSharedPrefs gives its file.
 * Writes are synchronized on the instance; reads, contains, remove and clear are not.
 */
package com.iqiyi.spkit;

import android.content.Context;

import com.iqiyi.selmeno.SpKit;

/**
 * desc   : 同步的 SharedPreference
 */
public class SettingSPKit extends SpKit {

	static SettingSPKit instance = null;

	@Deprecated
	public static SettingSPKit getInstance(Context context) {
		if(instance == null) {
			instance = new SettingSPKit();
		}
		// Unlike the other SpKit subclasses here, this stores the application context, which lives
		// as long as the process. It is set only while sContext is still null.
		if(sContext == null) {
			sContext = context.getApplicationContext();
		}

		return instance;
	}

	public static SettingSPKit getInstance() {
		if(instance == null) {
			instance = new SettingSPKit();
		}
		return instance;
	}

	public boolean getBoolean(@SettingSharedPrefsKey String key, boolean defValue) {
		return super.getBoolean("setting_config", key, defValue);
	}

	public synchronized void putBoolean(@SettingSharedPrefsKey String key, boolean value) {
		super.putBoolean("setting_config", key, value);
	}

	public String getString(@SettingSharedPrefsKey String key, String defValue) {
		return super.getString("setting_config", key, defValue);
	}

	public synchronized void putString(@SettingSharedPrefsKey String key, String value) {
		super.putString("setting_config", key, value);
	}

	public int getInt(@SettingSharedPrefsKey String key, int defValue) {
		return super.getInt("setting_config", key, defValue);
	}

	public synchronized void putInt(@SettingSharedPrefsKey String key, int value) {
		super.putInt("setting_config", key, value);
	}

	public long getLong(@SettingSharedPrefsKey String key, long defValue) {
		return super.getLong("setting_config", key, defValue);
	}

	public synchronized void putLong(@SettingSharedPrefsKey String key, long value) {
		super.putLong("setting_config", key, value);
	}

	/**
	 * Lets callers tell a missing key from one that holds the default value.
	 */
	public boolean contains(@SettingSharedPrefsKey String key) {
		return super.contains("setting_config", key);
	}

	public void remove(@SettingSharedPrefsKey String key) {
		super.remove("setting_config", key);
	}

	public void clear() {
		super.clear("setting_config");
	}
}
