/*
 * Argument error that passes an int code and message to BizException's constructor.
 */
package com.garneno.im.core.common.exception;

/**
 * @Description: Im系统参数异常
 */
public class ImArgumentException extends BizException {

    public ImArgumentException(int code, String message) {
        super(code, message);
    }
}
