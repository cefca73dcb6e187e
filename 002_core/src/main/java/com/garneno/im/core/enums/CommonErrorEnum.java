/*
 * Shared error codes as an ErrorResultCode. Its one constant, PARAM_VALID with the string code
 * "410", can be passed to BusinessException(ErrorResultCode).
 */
package com.garneno.im.core.enums;

import com.garneno.im.core.common.exception.ErrorResultCode;

/**
 * 通用错误码
 */
public enum CommonErrorEnum implements ErrorResultCode {

    PARAM_VALID("410", "参数校验失败");

    private final String code;
    private final String msg;

    CommonErrorEnum(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }
}
