/*
 * Response envelope built through the static factories. Success sets code 1 and message "success".
 * Error defaults to code 0 with no data unless the caller passes a code or data.
 */
package com.garneno.im.core.common;

import com.garneno.im.core.common.error.ICodeMsg;
import lombok.Data;
import org.apache.commons.lang3.math.NumberUtils;

import java.io.Serializable;

/**
 * 统一返回结果: code 1 为成功, 0 为失败 (与 ResponseVo 相同).
 */
@Data
public class ResponseResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final int CODE_SUCCESS = 1;

    public static final int CODE_ERROR = 0;

    private int code;

    private String msg;

    private T data;

    public ResponseResult() {
    }

    public ResponseResult(int code, String msg, T data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static <T> ResponseResult<T> success() {
        return new ResponseResult<>(CODE_SUCCESS, "success", null);
    }

    public static <T> ResponseResult<T> success(T data) {
        return new ResponseResult<>(CODE_SUCCESS, "success", data);
    }

    public static <T> ResponseResult<T> error(String msg) {
        return new ResponseResult<>(CODE_ERROR, msg, null);
    }

    public static <T> ResponseResult<T> error(Integer code, String msg) {
        // A null code falls back to CODE_ERROR (0).
        return new ResponseResult<>(code == null ? CODE_ERROR : code, msg, null);
    }

    /**
     * A numeric first argument is the code; any other text is put before the message.
     */
    public static <T> ResponseResult<T> error(String code, String msg) {
        // isDigits accepts only a non-empty run of digits. error("404", "x") gives code 404, while
        // error("E1", "x") gives code 0 and msg "E1x". A null code also takes the second branch,
        // giving "null" + msg. A digit string past int range makes parseInt throw
        // NumberFormatException.
        if (NumberUtils.isDigits(code)) {
            return new ResponseResult<>(Integer.parseInt(code), msg, null);
        }
        return new ResponseResult<>(CODE_ERROR, code + msg, null);
    }

    public static <T> ResponseResult<T> error(String msg, T data) {
        return new ResponseResult<>(CODE_ERROR, msg, data);
    }

    public static <T> ResponseResult<T> error(ICodeMsg codeMsg) {
        return new ResponseResult<>(codeMsg.getCode(), codeMsg.getMsg(), null);
    }
}
