/*
 * Creates a new OkHttpEngine from the given context and configuration on each call.
 */
package com.iqiyi.selmeno;

import android.content.Context;

public class OkHttpEngineFactory implements HttpEngineFactory {
    @Override
    public HttpEngine createEngine(Context context, HttpManager.ConfigBuilder builder) {
        return new OkHttpEngine(context, builder);
    }
}
