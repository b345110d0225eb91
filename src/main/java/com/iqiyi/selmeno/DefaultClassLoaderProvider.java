/*
 * The default provider; it returns a null class loader.
 */
package com.iqiyi.selmeno;

public class DefaultClassLoaderProvider implements ClassLoaderProvider {
    @Override
    public ClassLoader getClassLoader() {
        return null;
    }
}
