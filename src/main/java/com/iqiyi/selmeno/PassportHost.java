package com.iqiyi.selmeno;

import android.content.Context;

/**
 * Host services for the passport code: toasts and messages, opening login, posting work, and typed
 * key-value storage. Most accessors take a storage name that selects where the key is kept.
 */
public interface PassportHost {
    void showToast(Context context, int resId);

    void showMessage(Context context, String message);

    void showMessage(Context context, String message, int duration);

    void openLogin(Context context, String sourceLocation, boolean pauseVideo, ImageLoaderBase.ImageLoadListener logoutListener);

    void post(Runnable runnable);

    void putInt(String key, int value, String storage);

    void putLong(String key, long value, String storage);

    void putString(String key, String value);

    void putString(String key, String value, String storage);

    void putBoolean(String key, boolean value, String storage);

    String getString(String key, String defaultValue, String storage);

    int getInt(String key, int defaultValue, String storage);

    long getLong(String key, long defaultValue, String storage);

    void remove(String key, String storage);

    boolean getBoolean(String key, boolean defaultValue, String storage);

    void setValue(String key, String value);

    String getValue(String key, String defaultValue);
}
