/*
 * Method annotation kept at runtime so it can be read by reflection; it declares no attributes.
 */
package com.iqiyi.selmeno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Subscribe2 {
}
