package com.iqiyi.selmeno;

import android.content.Context;

/**
 * Makes the engine HttpManager sends its requests with.
 */
public interface HttpEngineFactory {
    HttpEngine createEngine(Context context, HttpManager.ConfigBuilder builder);
}
