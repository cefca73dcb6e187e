package com.garneno.im.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 防止重复提交的注解，用在方法上面
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface PreventRepeatCommit {
    /**
     * 从上一次提交时间算起，在多少秒以内再次提交则不执行操作
     */
    long timeout() default 30;
}
