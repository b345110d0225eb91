/*
 * Read-only settings for the loaders, built through Builder. The builder keeps the application
 * context and starts with caching on and debug off, and build copies its fields into a new config.
 * LoaderRouter reads isCacheEnabled to decide whether the Fresco loader may be chosen.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.support.annotation.Nullable;

import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public class ImageLoaderConfig {

    private Context context;
    private boolean cacheEnabled;
    private boolean debugEnabled;
    @Nullable
    private SSLSocketFactory socketFactory;
    @Nullable
    private SSLSocketFactory fallbackSocketFactory;
    private ParamsProvider paramsProvider;

    private ImageLoaderConfig(Builder builder) {
        context = builder.context;
        cacheEnabled = builder.cacheEnabled;
        debugEnabled = builder.debugEnabled;
        socketFactory = builder.socketFactory;
        fallbackSocketFactory = builder.fallbackSocketFactory;
        paramsProvider = builder.paramsProvider;
    }

    public Context getContext() {
        return context;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public SSLSocketFactory getSocketFactory() {
        return socketFactory;
    }

    public SSLSocketFactory getFallbackSocketFactory() {
        return fallbackSocketFactory;
    }

    public ParamsProvider getParamsProvider() {
        return paramsProvider;
    }

    /**
     * Supplies a map of parameters each time getParams is called.
     */
    public interface ParamsProvider {
        Map<String, Object> getParams();
    }

    public static class Builder {

        /**
         * setCacheEnabled is the builder's only setter. Code in this package can assign these
         * fields directly; otherwise the socket factories and params provider stay null and debug
         * stays false.
         */
        @Nullable
        SSLSocketFactory socketFactory;
        @Nullable
        SSLSocketFactory fallbackSocketFactory;
        Context context;
        boolean cacheEnabled;
        boolean debugEnabled;
        ParamsProvider paramsProvider;

        public Builder(Context context) {
            // context must not be null; only its application context is kept.
            this.context = context.getApplicationContext();
            cacheEnabled = true;
            debugEnabled = false;
        }

        public Builder setCacheEnabled(boolean enabled) {
            cacheEnabled = enabled;
            return this;
        }

        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }
    }
}
