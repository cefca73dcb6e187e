package com.garneno.im.core.chat.domain.vo.request.msg.system;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 消息回执消息体 (WSSystemReqTypeEnum.MESSAGE_RECEIPT)
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class MessageReceiptReq {
    /**
     * 回执的消息id
     */
    private Long messageId;
}
