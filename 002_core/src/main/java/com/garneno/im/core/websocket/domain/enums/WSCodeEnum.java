/*
 * WebSocket response codes. Each code pairs a numeric code and message, exposed through ICodeMsg,
 * with the WebSocket close code associated with that outcome.
 */
package com.garneno.im.core.websocket.domain.enums;

import com.garneno.im.core.common.error.ICodeMsg;

import javax.websocket.CloseReason;

/**
 * <p>
 * WebSocket 响应码
 * <p>
 */
public enum WSCodeEnum implements ICodeMsg {

    /**
     * SUCCESS, NO_SUPPORT_TYPE and SESSION_CLOSED carry a null close code.
     */
    SUCCESS(200, "成功", null),

    NORMAL_CLOSE(201, "正常关闭", CloseReason.CloseCodes.NORMAL_CLOSURE),

    /**
     * Invalid parameters and failed authentication share PROTOCOL_ERROR, so only the numeric code,
     * 400 or 401, tells them apart.
     */
    INVALID_PARAMETERS(400, "无效参数", CloseReason.CloseCodes.PROTOCOL_ERROR),

    AUTHENTICATION_FAILED(401, "鉴权失败", CloseReason.CloseCodes.PROTOCOL_ERROR),

    CONNECTION_FAILED(502, "建立连接失败", CloseReason.CloseCodes.UNEXPECTED_CONDITION),

    DIALOG_INFO_IS_EMPTY(503, "查询会话为空", CloseReason.CloseCodes.UNEXPECTED_CONDITION),

    TRY_AGAIN_LATER(504, "稍后重试", CloseReason.CloseCodes.TRY_AGAIN_LATER),

    NO_SUPPORT_TYPE(505, "暂不支持该类型", null),

    SESSION_CLOSED(506, "当前会话已关闭", null);

    private final int code;
    private final String msg;

    /**
     * WebSocket连接关闭的原因代码
     */
    private final CloseReason.CloseCodes closeCodes;

    WSCodeEnum(int code, String msg, CloseReason.CloseCodes closeCodes) {
        this.code = code;
        this.msg = msg;
        this.closeCodes = closeCodes;
    }

    /**
     * The primitive int is boxed to satisfy the Integer signature of ICodeMsg, so the result is
     * never null.
     */
    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

}
