/*
 * Carries data for a WebSocket exchange, pairing the javax.websocket Session with request, user,
 * dialog and message identifiers and an untyped body; Lombok generates accessors, toString, a
 * builder and both constructors.
 */
package com.garneno.im.core.user.domain.dto;

import javax.websocket.Session;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@ToString
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class WSSessionExtraDTO {
    private String requestId;
    private String uid;
    private String targetUid;
    private Integer role;
    private Long diaLogId;
    private Object body;
    private Session session;
    private String loginId;
    private String businessPartCode;
    private Long messageId;
    private String token;
    private Integer pingPongType;
    private String pageId;

    //输入中状态
    private Integer inputIngFlag;

}
