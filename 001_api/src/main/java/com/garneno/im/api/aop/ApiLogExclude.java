/*
 * Runtime-retained method marker with a boolean flag that defaults to false;
 * FrontLogController.saveLog sets it to true.
 */
package com.garneno.im.api.aop;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description 配置排除日志打印的接口方法
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ApiLogExclude {

    boolean value() default false;

}
