package com.garneno.im.core.chat.domain.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 推送给对话另一端的正在输入中通知
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class InputIngMessageDTO {
    /**
     * 正在输入的一端的uid
     */
    private String uid;

    /**
     * 会话id
     */
    private Long diaLogId;

    /**
     * 输入中起停标识: 1 开始输入, 0 结束输入
     */
    private Integer inputIngFlag;
}
