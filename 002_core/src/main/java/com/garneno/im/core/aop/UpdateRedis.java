package com.garneno.im.core.aop;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标注在方法上，方法执行完后更新redis中的值
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface UpdateRedis {

    /**
     * 执行完删除的key的名称，可以是多个，是一个key数组
     */
    String[] afterDoneDeleteKey() default {};

    /**
     * 执行完调用的方法名
     */
    String[] afterDoneResetFun() default {};
}
