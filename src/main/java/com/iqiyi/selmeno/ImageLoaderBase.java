/*
 * Common front end for image loaders: it checks and normalizes each request, then hands it to a
 * subclass through doLoad or doLoadIntoView. loadImage sends network strategies straight to doLoad
 * with the application context and routes every other strategy through loadIntoView with no view.
 * loadIntoView resolves the context and URL, rejects incomplete requests and increments the static
 * loadCount before delegating. LoaderRouter picks among registered subclasses and forwards
 * foreground changes to onActivityStateChanged.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public abstract class ImageLoaderBase {

    /**
     * These counters are static, so they add up over every loader instance in the process.
     */
    protected static volatile long loadCount;
    protected static volatile long hitCount;
    protected static volatile long failCount;

    protected static DisplayMetrics displayMetrics;
    private final String tag;

    protected LoadOptions options;

    protected LoadTimeTracker tracker;

    public enum CacheStrategy {
        FULL_FETCH,
        DISK_CACHE,
        ENCODED_MEMORY_CACHE,
        BITMAP_MEMORY_CACHE,
        NETWORK_ONLY,
        NETWORK_AND_CACHE
    }

    static {
        // System display metrics, read once when the class loads.
        displayMetrics = Resources.getSystem().getDisplayMetrics();
    }

    public interface ImageLoadListener {
        /**
         * Called when loading fails.
         *
         * @param errorCode Error code
         */
        void onError(int errorCode);

        /**
         * Called when the bitmap has been loaded.
         *
         * @param bitmap The Bitmap which has been loaded
         */
        void onSuccess(Bitmap bitmap, String title);
    }

    public interface LoaderMarker {
    }

    public ImageLoaderBase(LoadOptions options) {
        tag = "AbstractImageLoader";
        // Each loader starts with its own tracker; setTracker replaces it.
        tracker = new LoadTimeTracker();
        this.options = options;
    }

    public void setTracker(LoadTimeTracker tracker) {
        this.tracker = tracker;
    }

    public abstract void handleRequest(final ImageRequest2 request);

    public void setConfig(ImageLoaderConfig config) {

    }

    public enum ImageFormat {
        PNG, JPG, CIRCLE, GIF
    }

    public enum LoaderType {
        LEGACY_LOADER,
        FRESCO_LOADER,
        GLIDE_LOADER
    }

    // 拉取图片
    public void loadImage(final Context context, final String url,
                          final ImageLoadListener listener, final boolean sameHost, CacheStrategy cacheStrategy) {
        // Only the network strategies skip loadIntoView. They need a listener because there is no
        // view to fill, and they are not counted in loadCount.
        if (cacheStrategy == CacheStrategy.NETWORK_ONLY || cacheStrategy == CacheStrategy.NETWORK_AND_CACHE) {
            if (context == null || TextUtils.isEmpty(url) || listener == null) {
                ImageLog.logError(tag, "param context==null or url==null or imgListener==null");
                return;
            }
            Context appContext = context.getApplicationContext();
            doLoad(appContext, url, listener, sameHost, cacheStrategy);
        } else {
            // With no view here, loadIntoView aborts unless listener is set.
            loadIntoView(context, null, url, listener, sameHost);
        }
    }

    public void loadIntoView(final Context context, final ImageView imageView, String url,
                             final ImageLoadListener listener, final boolean sameHostStrengthen) {

        // 得到正确的context
        Context textContext = null;
        if (context != null) {
            // Always keeps the application context, taken from the argument first and otherwise
            // from the view.
            textContext = context.getApplicationContext();
        } else {
            if (imageView != null && imageView.getContext() != null) {
                textContext = imageView.getContext().getApplicationContext();
            }
        }
        // 得到正确的url
        String textUrl = "";
        if (TextUtils.isEmpty(url)) {
            // An empty url falls back to the view's tag when that tag is a String.
            if (imageView != null && imageView.getTag() instanceof String) {
                textUrl = (String) imageView.getTag();
            }
        } else {
            textUrl = url;
        }

        if (textContext == null || TextUtils.isEmpty(textUrl)) {
            ImageLog.logError(tag, "param context==null or url==null");
            if (listener != null) {
                // A missing context or URL is reported to the listener with error code -1.
                listener.onError(-1);
            }
            return;
        }

        // With neither a view nor a listener there is nowhere to deliver the result, so the
        // request is dropped without calling anyone.
        if (imageView == null && listener == null) {
            ImageLog.logError(tag, "param imageView==null and imgListener==null, abort this request");
            return;
        }

        loadCount++;
        ImageLog.logVerbose(tag, "total load image count=", loadCount);

        doLoadIntoView(textContext, imageView, textUrl, listener, sameHostStrengthen);
    }

    protected abstract void doLoadIntoView(final Context appContext, final ImageView imageView, final String url,
                                           final ImageLoadListener listener, final boolean sameHostStrengthen);

    protected abstract void doLoad(Context appContext, final String url,
                                   final ImageLoadListener listener, final boolean sameHostStrengthen, CacheStrategy cacheStrategy);

    protected void onActivityStateChanged(boolean isForeground) {
        //for realLoader do sth

    }
}
