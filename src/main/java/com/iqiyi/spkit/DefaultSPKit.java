/*
 * A singleton that forwards typed reads and writes to SpKit under the set name "default". Each
 * write is synchronized on the instance, and reads are not. Either getInstance form creates it on
 * first use.
 */
package com.iqiyi.spkit;

import android.content.Context;

import com.iqiyi.selmeno.SpKit;

/**
 * desc   : 同步的 SharedPreference
 */
public class DefaultSPKit extends SpKit {

	static DefaultSPKit instance = null;

	@Deprecated
	public static DefaultSPKit getInstance(Context context) {
		if(instance == null) {
			instance = new DefaultSPKit();
		}
		// Sets the shared sContext only while it is still null, so a context passed after an
		// earlier one is dropped; the context is stored as given.
		if(sContext == null) {
			sContext = context;
		}

		return instance;
	}

	public static DefaultSPKit getInstance() {
		if(instance == null) {
			instance = new DefaultSPKit();
		}
		return instance;
	}

	public boolean getBoolean(String key, boolean defValue) {
		return super.getBoolean("default", key, defValue);
	}

	public synchronized void putBoolean(String key, boolean value) {
		super.putBoolean("default", key, value);
	}

	public String getString(String key, String defValue) {
		return super.getString("default", key, defValue);
	}

	public synchronized void putString(String key, String value) {
		super.putString("default", key, value);
	}

	public int getInt(String key, int defValue) {
		return super.getInt("default", key, defValue);
	}

	public synchronized void putInt(String key, int value) {
		super.putInt("default", key, value);
	}

	public long getLong(String key, long defValue) {
		return super.getLong("default", key, defValue);
	}

	public synchronized void putLong(String key, long value) {
		super.putLong("default", key, value);
	}

	/**
	 * Reports whether the key exists, letting callers tell a stored value from the default.
	 */
	public boolean contains(String key) {
		return super.contains("default", key);
	}

	public void remove(String key) {
		super.remove("default", key);
	}

	public void clear() {
		super.clear("default");
	}
}
