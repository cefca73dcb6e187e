/*
 * Lombok data holder for a heartbeat reply, with generated accessors, equals and toString, a
 * builder, and empty and full constructors.
 */
package com.garneno.im.core.user.domain.vo.response.ws;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class WSHeartBeatMessageResp {

    private String uid;

    /**
     * 业务线code
     */
    private String businessPartCode;
    /**
     * 心跳类型
     */
    private Integer pingPongType;
}
