/*
 * ClassLoaderProvider that defers to a provider set through the static init; all instances share
 * it, and getClassLoader logs a warning and returns null until init has run.
 */
package com.iqiyi.passportsdkagent.client.mq;

import com.iqiyi.selmeno.ClassLoaderProvider;
import com.iqiyi.selmeno.DynamicLog;

public class PassportApiClassLoaderFactory implements ClassLoaderProvider {

    private final String TAG = PassportApiClassLoaderFactory.class.getSimpleName();
    private static ClassLoaderProvider mClassLoaderFactory;

    public static void init(ClassLoaderProvider classLoader) {
        mClassLoaderFactory = classLoader;
    }

    @Override
    public ClassLoader getClassLoader() {
        if (mClassLoaderFactory == null) {
            DynamicLog.warn(TAG, "getClassLoader null error ");
            return null;
        }

        return mClassLoaderFactory.getClassLoader();
    }
}
