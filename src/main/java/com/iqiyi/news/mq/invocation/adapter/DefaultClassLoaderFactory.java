/*
 * Implements ClassLoaderFactory by always returning null from getClassLoader.
 */
package com.iqiyi.news.mq.invocation.adapter;

public class DefaultClassLoaderFactory implements ClassLoaderFactory {
    @Override
    public ClassLoader getClassLoader() {
        return null;
    }
}
