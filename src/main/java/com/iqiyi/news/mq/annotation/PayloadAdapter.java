/*
 * Runtime-retained annotation naming an MQContentAdapter class, readable by reflection on a type,
 * method or parameter; @Inherited passes it to subclasses only when it is placed on a class.
 */
package com.iqiyi.news.mq.annotation;

import android.support.annotation.Keep;

import com.iqiyi.news.mq.codec.MQContentAdapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Keep
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface PayloadAdapter {

    Class<? extends MQContentAdapter> value();

}
