/*
 * Unchecked business exception carrying a numeric code that may be absent, along with its message.
 * The ICodeMsg constructor copies both from an error code enum.
 */
package com.garneno.im.core.common.exception;

import com.garneno.im.core.common.error.ICodeMsg;

/**
 * 业务异常: 带错误码与提示信息.
 */
public class BizException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final Integer code;

    public BizException(String message) {
        super(message);
        // The message-only form leaves code null, so readers of getCode must handle null.
        this.code = null;
    }

    public BizException(Integer code, String message) {
        super(message);
        this.code = code;
    }

    public BizException(ICodeMsg codeMsg) {
        this(codeMsg.getCode(), codeMsg.getMsg());
    }

    public Integer getCode() {
        return code;
    }
}
