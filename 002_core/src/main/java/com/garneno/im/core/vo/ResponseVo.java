/*
 * Wraps every API result in a public code, message and data envelope. The constructors set those
 * three fields directly, and the static factories choose the code: CODE_SUCCESS (1) for success,
 * CODE_ERROR (0) for general errors, and CODE_MSG (9) for message-only errors. The two
 * exception-based factories copy an error object's code, message and detail into the envelope.
 */
package com.garneno.im.core.vo;

import com.garneno.im.core.common.exception.BaseException;
import com.garneno.im.core.common.exception.ErrorResultCode;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * 统一返回结果封装
 */
@ApiModel(description = "统一返回结果实体")
public class ResponseVo<T> {

    @ApiModelProperty(name = "code", value = "返回编码")
    public int code;
    @ApiModelProperty(name = "msg", value = "返回消息")
    public String msg;
    public T data;

    public final static String MSG_SUCCESS = "success";

    public static final int CODE_SUCCESS = 1;

    public static final int CODE_ERROR = 0;

    public static final int CODE_MSG = 9;

    /**
     * The default state is success with message "success" and null data, which
     * successResultNotData returns unchanged.
     */
    public ResponseVo() {
        this.code = CODE_SUCCESS;
        this.msg = MSG_SUCCESS;
        this.data = null;
    }

    public ResponseVo(T data) {
        this.code = CODE_SUCCESS;
        this.msg = MSG_SUCCESS;
        this.data = data;
    }

    /**
     * A bare String argument selects this error constructor, which gives code 0 with the string as
     * msg.
     */
    public ResponseVo(String message) {
        this.code = CODE_ERROR;
        this.msg = message;
        this.data = null;
    }

    public ResponseVo(int code, String message) {
        this.code = code;
        this.msg = message;
        this.data = null;
    }

    public ResponseVo(int code, String message, T data) {
        this.code = code;
        this.msg = message;
        this.data = data;
    }

    public static <T> ResponseVo<T> errRest(String msg) {
        return new ResponseVo<>(msg);
    }

    /**
     * Only this factory uses code 9, so a client can tell a message-style error from a general
     * failure with code 0.
     */
    public static <T> ResponseVo<T> errMsg(String msg) {
        return new ResponseVo<>(CODE_MSG, msg);
    }

    public static <T> ResponseVo<T> errRest(String msg, T data) {
        return new ResponseVo<>(CODE_ERROR, msg, data);
    }

    /**
     * Inside this generic method the argument's static type is T, so a String payload still
     * reaches the data constructor and yields code 1.
     */
    public static <T> ResponseVo<T> successResult(T data) {
        return new ResponseVo<>(data);
    }

    public static <T> ResponseVo<T> successResultNotData() {
        return new ResponseVo<>();
    }

    /**
     * Converts the exception's code to an int with Integer.valueOf and puts getErrorMsg into data.
     * The raw return type leaves data unchecked.
     */
    public static ResponseVo errRest(BaseException baseException) {
        return new ResponseVo(Integer.valueOf(baseException.getCode()).intValue(), baseException.getMsg(), baseException.getErrorMsg());
    }

    /**
     * Builds the same mapping as the exception factory, taking code, message and error detail from
     * an ErrorResultCode.
     */
    public static ResponseVo errRest(ErrorResultCode errorResultCode) {
        return new ResponseVo(Integer.valueOf(errorResultCode.getCode()).intValue(), errorResultCode.getMsg(), errorResultCode.getErrorMsg());
    }

}
