/*
 * Supplies the class loader used to load a RemoteType class that is given by typeName.
 */
package com.iqiyi.selmeno;

public interface ClassLoaderProvider {
    ClassLoader getClassLoader();
}
