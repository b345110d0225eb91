/*
 * Runtime method annotation naming the task id whose BaseEvent events a subscriber accepts; the
 * default of 0 defers to TaskIdProvider.
 */
package com.iqiyi.selmeno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用于指定响应事件绑定的任务id
 */
@Target({ ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TaskBinding {
    int taskId() default 0;
}
