/*
 * Websocket request envelope holding a request id, a dialog id, a msgType code that
 * MessageParentReqTypeEnum.of resolves, and an untyped body.
 */
package com.garneno.im.core.user.domain.vo.request.ws;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * im-core：websocket请求
 */
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
@Data
public class ChatMessageReq {
    /**
     * 消息id
     */
    private String requestId;
    /**
     * 对话id
     */
    private Long diaLogId;
    /**
     * 消息类型，对应子类消息类型
     *
     * @see com.garneno.im.core.user.domain.enums.MessageParentReqTypeEnum
     */
    private Integer msgType;
    /**
     * body
     */
    private Object body;

    @Override
    public String toString() {
        // Declared by hand, so Lombok's @Data skips generating its own toString; body prints
        // through its own toString.
        return "ChatMessageReq{requestId='" + requestId + "', diaLogId=" + diaLogId + ", msgType=" + msgType + ", body="
                + body + "}";
    }
}
