/*
 * Runtime-kept annotation for a service interface or method. resolverClass is instantiated to turn
 * hostId into a host, and clientType, 2 by default, goes to createRetrofit.
 */
package com.iqiyi.selmeno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE,ElementType.METHOD})
public @interface RxHost {
    int clientType() default 2;
    Class<? extends StringProvider> resolverClass();
    int hostId();
}
