package com.garneno.im.core.chat.domain.vo.request.msg.system;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 心跳消息体 (WSSystemReqTypeEnum.HEARTBEAT)
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class HeartBeatMessageReq {
    /**
     * 客户端连接的uid (客户侧必填)
     */
    private String uid;

    /**
     * 业务线code (客服侧必填)
     */
    private String businessPartCode;

    /**
     * 心跳类型
     *
     * @see com.garneno.im.core.user.domain.enums.WSSystemHeartBeatReqTypeEnum
     */
    private Integer pingPongType;
}
