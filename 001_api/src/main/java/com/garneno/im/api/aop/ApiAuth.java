/*
 * Runtime-retained method annotation that carries a required value and the BizError to report when
 * the check fails.
 */
package com.garneno.im.api.aop;

import com.garneno.im.core.common.error.BizError;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description 对请求方法进行用户角色校验
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApiAuth {

    /**
     * This defaults to the empty string when the annotation is written bare, as on the list and
     * assign endpoints.
     */
    String value() default "";
    /**
     * 错误提示
     * @return
     */
    BizError errorTip() default BizError.NON_AUTHORIZED;

}
