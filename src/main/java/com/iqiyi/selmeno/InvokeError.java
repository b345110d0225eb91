/*
 * Placed on a method, names the adapter whose result a stub proxy returns in place of the zero or
 * null default.
 */
package com.iqiyi.selmeno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InvokeError {
    Class<? extends InvokeErrorAdapter> adapter();
}
