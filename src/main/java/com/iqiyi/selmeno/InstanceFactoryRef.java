/*
 * Placed on a class, names the factory that creates its remote instances in place of its
 * constructor.
 */
package com.iqiyi.selmeno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InstanceFactoryRef {
    Class<? extends InstanceFactory> factory();
}
