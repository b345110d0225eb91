/*
 * Puts the source of a ClassLoader behind one getter.
 */
package com.iqiyi.news.mq.invocation.adapter;

public interface ClassLoaderFactory {
    ClassLoader getClassLoader();
}
