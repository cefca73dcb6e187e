package com.garneno.im.core.chat.domain.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 关闭其他节点上同一用户的旧会话的通知
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class CloseSessionDTO {
    /**
     * 要关闭的连接key (getChannelKeyPrefixWithUid(uid))
     */
    private String targetId;

    /**
     * 业务线
     */
    private String businessPartCode;

    /**
     * 登录id
     */
    private String loginId;
}
