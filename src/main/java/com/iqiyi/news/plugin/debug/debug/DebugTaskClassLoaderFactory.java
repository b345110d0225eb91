package com.iqiyi.news.plugin.debug.debug;

import com.iqiyi.selmeno.ClassLoaderProvider;

/**
 * getClassLoader always returns null, so its callers must cope with a null loader.
 */
public class DebugTaskClassLoaderFactory implements ClassLoaderProvider {
    @Override
    public ClassLoader getClassLoader() {
        // No class loader is provided for debug tasks
        return null;
    }
}
