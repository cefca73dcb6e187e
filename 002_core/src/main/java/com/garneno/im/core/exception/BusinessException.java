/*
 * Business error built from a single message, from an ErrorResultCode, or from an explicit code
 * and two messages, all passed on to BaseException.
 */
package com.garneno.im.core.exception;

import com.garneno.im.core.common.exception.BaseException;
import com.garneno.im.core.common.exception.BaseResultCode;
import com.garneno.im.core.common.exception.ErrorResultCode;

/**
 * 业务异常, 默认错误码为 BaseResultCode.FAILURE.
 */
public class BusinessException extends BaseException {

    private static final long serialVersionUID = 1L;

    public BusinessException(String message) {
        // The one message fills both the msg and the errorMsg slots that the three-argument
        // constructor takes separately.
        super(BaseResultCode.FAILURE.getCode(), message, message);
    }

    public BusinessException(ErrorResultCode resultCode) {
        super(resultCode);
    }

    public BusinessException(String code, String msg, String errorMsg) {
        super(code, msg, errorMsg);
    }
}
