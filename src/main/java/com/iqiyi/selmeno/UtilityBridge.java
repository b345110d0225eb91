/*
 * Implements PassportHost by forwarding each call to an app utility. Storage calls look up
 * PassportManager2's app context on every call, so it must be available before the first one.
 * Typed puts and gets choose the store by the caller's name, while saveStringToCache and
 * saveStringToPrefs write to two other stores. UI calls use the context passed in.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;


/**
 * Passport host backed by SharedPrefs, PrefsStore, Logger, ToastUtil2 and ThreadPool. Storage
 * calls all use PassportManager2's app context.
 */
public class UtilityBridge implements PassportHost {

    @Override
    public void putString(String key, String value, String defSpName) {
        // Java picks the SharedPrefs.put overload by value type, and defSpName names the store to
        // write.
        SharedPrefs.put(PassportManager2.getAppContext(), key, value, defSpName);
    }

    @Override
    public void putInt(String key, int value, String defSpName) {
        SharedPrefs.put(PassportManager2.getAppContext(), key, value, defSpName);
    }

    @Override
    public void putBoolean(String key, boolean value, String defSpName) {
        SharedPrefs.put(PassportManager2.getAppContext(), key, value, defSpName);
    }

    @Override
    public void putLong(String key, long value, String defSpName) {
        SharedPrefs.put(PassportManager2.getAppContext(), key, value, defSpName);
    }

    @Override
    public String getString(String key, String defValue, String defSpName) {
        // Each getter mirrors its put by type and store name, passing defValue through to
        // SharedPrefs.
        return SharedPrefs.get(PassportManager2.getAppContext(), key, defValue, defSpName);
    }

    @Override
    public int getInt(String key, int defValue, String defSpName) {
        return SharedPrefs.get(PassportManager2.getAppContext(), key, defValue, defSpName);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue, String defSpName) {
        return SharedPrefs.get(PassportManager2.getAppContext(), key, defValue, defSpName);
    }

    @Override
    public long getLong(String key, long defValue, String defSpName) {
        return SharedPrefs.get(PassportManager2.getAppContext(), key, defValue, defSpName);
    }

    @Override
    public void saveStringToCache(String key, String value) {
        // Writes to PrefsStore, not SharedPrefs, so loadStringFromPrefs will not see values stored
        // here.
        PrefsStore.getInstance(PassportManager2.getAppContext()).put(key, value);
    }

    @Override
    public void saveStringToPrefs(String key, String value) {
        SharedPrefs.save(PassportManager2.getAppContext(), key, value);
    }

    @Override
    public String loadStringFromPrefs(String key, String defaultValue) {
        // Reads SharedPrefs, the store that saveStringToPrefs writes.
        return SharedPrefs.get(PassportManager2.getAppContext(), key, defaultValue, SharedPrefs.DEFAULT_NAME);
    }

    @Override
    public void logDebug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    @Override
    public void showToast(Context context, String message) {
        ToastUtil2.showToast(context, message);
    }

    @Override
    public void showToastWithDuration(Context context, String message, int duration) {
        // Length is fixed at LENGTH_LONG and placement at bottom centre, with duration passed as
        // the final argument.
        ToastUtil2.makeToastAt(context, message, Toast.LENGTH_LONG, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, duration).show();
    }

    @Override
    public void showToastResId(Context context, int resId) {
        // Makes the same call as showToast(Context, int) below.
        ToastUtil2.showToastResId(context, resId);
    }

    @Override
    public void loadBitmap(Context context, String url, boolean highQuality, final ImageLoaderBase.ImageLoadListener loader) {
        // The in-tree loader always decodes at full size, whatever the quality flag.
        final String title = url;
        // The url doubles as the title handed back on success, and any failure reports error code
        // -1.
        ImageLoader2.loadBitmap(Uri.parse(url), new ImageLoader2.ImageCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                loader.onSuccess(bitmap, title);
            }

            @Override
            public void onFailure() {
                loader.onError(-1);
            }
        });
    }

    @Override
    public void showToast(Context context, int resId) {
        ToastUtil2.showToastResId(context, resId);
    }

    @Override
    public void remove(String key, String defSpName) {
        // SharedPrefs removes a key that is put with a null value.
        SharedPrefs.put(PassportManager2.getAppContext(), key, null, defSpName);
    }

    /**
     * Opens the page through the host's "webview" client action.
     */
    @Override
    public void open(Activity activity, String url) {
        // Builds the bundle that the passport storage's clientAction receives: the webview action
        // plus the url.
        Bundle bundle = new Bundle();
        bundle.putString("action", "webview");
        bundle.putString("url", url);
        PassportManager2.getStorage().clientAction(bundle);
    }

    @Override
    public void runInBackground(Runnable task) {
        // Queues the task on ThreadPool and returns without waiting.
        ThreadPool.execute(task);
    }

}
