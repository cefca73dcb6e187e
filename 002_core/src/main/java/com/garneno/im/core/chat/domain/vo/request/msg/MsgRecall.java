package com.garneno.im.core.chat.domain.vo.request.msg;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 撤回消息体 (MessageParentReqTypeEnum.RECALL)
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class MsgRecall {
    /**
     * 撤回的消息id
     */
    private String messageId;
}
