/*
 * Names the concrete class behind a remote interface. type takes priority; typeName is used only
 * when type is left at Object.class, and that class is loaded through the loader the provider
 * supplies.
 */
package com.iqiyi.selmeno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RemoteType {
    Class<?> type() default Object.class;
    String typeName() default "java.lang.Object";
    Class<? extends ClassLoaderProvider> loaderProvider() default
            DefaultClassLoaderProvider.class;
}
