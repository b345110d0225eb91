/*
 * Chooses which registered ImageLoaderBase handles an ImageRequest2, based on the request's target
 * view and the config, and forwards app foreground changes to the loaders. Loaders are registered
 * per LoaderType before use, and registering a type twice keeps the later loader.
 */
package com.iqiyi.selmeno;

import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;

public final class LoaderRouter {

    private ImageLoaderConfig config;

    private ImageLoaderBase legacyLoader;
    private ImageLoaderBase frescoLoader;
    private ImageLoaderBase glideLoader;

    private boolean preferFresco = false;

    public LoaderRouter(ImageLoaderConfig config) {
        this.config = config;
        preferFresco = isGlideSupported();
    }

    public void registerLoader(ImageLoaderBase.LoaderType type, ImageLoaderBase loader) {
        switch (type) {
            case LEGACY_LOADER: {
                legacyLoader = loader;
                break;
            }
            case FRESCO_LOADER: {
                frescoLoader = loader;
                break;
            }
            case GLIDE_LOADER: {
                glideLoader = loader;
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * shouldUseGlide returns false, so a SimpleDraweeView, an ImageView or a request with no view
     * gets the Fresco loader when caching is enabled and one is registered, and the legacy loader
     * otherwise. Any other view type throws IllegalStateException. The result is null if the
     * chosen type was never registered.
     */
    public ImageLoaderBase selectLoader(ImageRequest2 request) {

        ImageLoaderBase chosenLoader = null;
        View targetView = request.getView();
        if (targetView != null) {
            if (targetView instanceof SimpleDraweeView) {
                if (isFrescoPreferred()) {
                    chosenLoader = frescoLoader;
                } else if (shouldUseGlide(targetView)) {
                    chosenLoader = glideLoader;
                } else {
                    chosenLoader = legacyLoader;
                }
            } else if (targetView instanceof ImageView) {
                if (shouldUseGlide(targetView)) {
                    chosenLoader = glideLoader;
                } else if (isFrescoPreferred()) {
                    chosenLoader = frescoLoader;
                } else {
                    chosenLoader = legacyLoader;
                }
            } else if (shouldUseGlide(targetView)) {
                chosenLoader = glideLoader;
            } else {
                throw new IllegalStateException("unsupported view type="+targetView.getClass().getName());
            }
        } else if (shouldUseGlide(null)) {
            chosenLoader = glideLoader;
        } else if (isFrescoPreferred()){
            chosenLoader = frescoLoader;
        } else {
            chosenLoader = legacyLoader;
        }
        return chosenLoader;
    }

    /**
     * The legacy loader must be registered before this is called; the Fresco and Glide loaders are
     * notified only when they could be selected.
     */
    public void notifyStateChanged(boolean foreground) {
        legacyLoader.onActivityStateChanged(foreground);
        if (isFrescoPreferred()) {
            frescoLoader.onActivityStateChanged(foreground);
        }
        if (shouldUseGlide(null)) {
            glideLoader.onActivityStateChanged(foreground);
        }
    }

    /**
     * Fresco is eligible only while the config has caching on and a Fresco loader is registered.
     */
    private boolean isFrescoPreferred() {
        return config.isCacheEnabled() && frescoLoader != null;
    }

    private boolean shouldUseGlide(View targetView) {
        return false;
    }

    private static boolean isGlideSupported() {
        return false;
    }
}
