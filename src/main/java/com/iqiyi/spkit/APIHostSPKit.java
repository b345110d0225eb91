/*
 * A lazily created singleton that routes typed preference calls for the API host keys to the
 * inherited SpKit methods, passing the same set name as the first argument each time. Writes are
 * synchronized on the instance; reads are not.
 */
package com.iqiyi.spkit;

import android.content.Context;

import com.iqiyi.selmeno.SpKit;

/**
 * desc   : 同步的 SharedPreference
 */
public class APIHostSPKit extends SpKit {

	/**
	 * Created on the first getInstance call of either form and shared after that.
	 */
	static APIHostSPKit instance = null;

	@Deprecated
	public static APIHostSPKit getInstance(Context context) {
		if(instance == null) {
			instance = new APIHostSPKit();
		}
		// Only the first context handed to the inherited static sContext is kept, which the other
		// SpKit subclasses here also set; later contexts are ignored, and the context is stored as
		// given rather than as its application context.
		if(sContext == null) {
			sContext = context;
		}

		return instance;
	}

	public static APIHostSPKit getInstance() {
		if(instance == null) {
			instance = new APIHostSPKit();
		}
		return instance;
	}

	public boolean getBoolean(@APIHostSPKey String key, boolean defValue) {
		return super.getBoolean("qytt_api_host", key, defValue);
	}

	public synchronized void putBoolean(@APIHostSPKey String key, boolean value) {
		super.putBoolean("qytt_api_host", key, value);
	}

	public String getString(@APIHostSPKey String key, String defValue) {
		return super.getString("qytt_api_host", key, defValue);
	}

	public synchronized void putString(@APIHostSPKey String key, String value) {
		super.putString("qytt_api_host", key, value);
	}

	public int getInt(@APIHostSPKey String key, int defValue) {
		return super.getInt("qytt_api_host", key, defValue);
	}

	public synchronized void putInt(@APIHostSPKey String key, int value) {
		super.putInt("qytt_api_host", key, value);
	}

	public long getLong(@APIHostSPKey String key, long defValue) {
		return super.getLong("qytt_api_host", key, defValue);
	}

	public synchronized void putLong(@APIHostSPKey String key, long value) {
		super.putLong("qytt_api_host", key, value);
	}

	public boolean contains(@APIHostSPKey String key) {
		return super.contains("qytt_api_host", key);
	}

	public void remove(@APIHostSPKey String key) {
		super.remove("qytt_api_host", key);
	}

	/**
	 * Clears the whole named set through SpKit, not one key.
	 */
	public void clear() {
		super.clear("qytt_api_host");
	}
}
