package com.iqiyi.apmq.anno;

import android.support.annotation.Keep;

import com.iqiyi.apmq.codec.MQContentAdapter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * annotation of MQMessage, used to specify what MQContentAdapter to be used.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.PARAMETER})
@Keep
public @interface PayloadAdapter {
    /**
     * @return the adapter class that implements {@link MQContentAdapter}.
     */
    Class<? extends MQContentAdapter> value();
}
