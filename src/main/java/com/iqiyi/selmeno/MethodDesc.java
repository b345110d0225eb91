/*
 * Method annotation kept at run time, carrying a free-text description that reflection can read.
 */
package com.iqiyi.selmeno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface MethodDesc {
    String description();
}
