package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;

/**
 * Host services for the passport code (UtilityBridge): toasts, typed key-value storage where most
 * accessors take the name of the store that keeps the key, a string cache, image loading,
 * background work, debug logging and opening a page.
 */
public interface PassportHost {
    void showToast(Context context, int resId);

    void showToast(Context context, String message);

    void showToastWithDuration(Context context, String message, int duration);

    void showToastResId(Context context, int resId);

    void loadBitmap(Context context, String url, boolean highQuality, ImageLoaderBase.ImageLoadListener listener);

    void runInBackground(Runnable task);

    void putInt(String key, int value, String storage);

    void putLong(String key, long value, String storage);

    void putString(String key, String value, String storage);

    void putBoolean(String key, boolean value, String storage);

    String getString(String key, String defaultValue, String storage);

    int getInt(String key, int defaultValue, String storage);

    long getLong(String key, long defaultValue, String storage);

    void remove(String key, String storage);

    boolean getBoolean(String key, boolean defaultValue, String storage);

    void saveStringToCache(String key, String value);

    void saveStringToPrefs(String key, String value);

    String loadStringFromPrefs(String key, String defaultValue);

    void logDebug(String tag, String msg);

    void open(Activity activity, String url);
}
