/*
 * Not-found error that passes an Integer code and message to BizException's constructor.
 */
package com.garneno.im.core.common.exception;

/**
 * @Description: Im数据查询不到异常
 */
public class ImNotFoundException extends BizException {

    public ImNotFoundException(Integer code, String message) {
        super(code, message);
    }
}
